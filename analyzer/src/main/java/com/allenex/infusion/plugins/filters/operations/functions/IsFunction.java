/*
 * Accepts an entity only when it is an instance of the GlobalFunction model class, testing the
 * runtime type instead of any property or condition, so subclasses of GlobalFunction pass as well.
 */
package com.allenex.infusion.plugins.filters.operations.functions;

import com.allenex.memoria.core.GlobalFunction;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsFunction extends FilteringRule {
    private static final long serialVersionUID = -7552419833855730469L;

    public IsFunction() {
        super(new Descriptor("is function", "function"));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        return aei instanceof GlobalFunction;
    }
}
