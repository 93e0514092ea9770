/*
 * Filtering rule named "is destructor" that answers true exactly when the given Method model
 * element is marked as a destructor.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsDestructor extends FilteringRule {

    private static final long serialVersionUID = -6413550446584522074L;

    public IsDestructor() {
        super(new Descriptor("is destructor", "method"));
    }

    /**
     * Reads the model's destructor flag directly; with no type check, passing an entity that is
     * not a Method throws ClassCastException.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return (((Method) aei).isDestructor());
    }

}
