/*
 * Accepts an entity only when it is an instance of the Method model class, checking the runtime
 * type and ignoring all properties, so subclasses of Method also pass.
 */
package com.allenex.infusion.plugins.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsMethod extends FilteringRule {
    private static final long serialVersionUID = -7552419833855730469L;

    public IsMethod() {
        super(new Descriptor("is method", "method"));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        return aei instanceof Method;
    }
}
