/*
 * Filtering rule named "is operator" that answers true when the given Method model element is
 * marked as an operator.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Tells whether a method is an operator or not
 */
public class IsOperator extends FilteringRule {

    private static final long serialVersionUID = -6413550446584522074L;

    public IsOperator() {
        super(new Descriptor("is operator", "method"));
    }

    /**
     * Delegates to the model's operator flag; the unchecked cast means only Method entities may be
     * passed, or a ClassCastException is thrown.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return (((Method) aei).isOperator());
    }

}
