/*
 * Filtering rule registered under "is static", the condition name other rules query, that reports
 * whether a Method model element is static.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Tells whether a method is "static" or not
 * 
 */
public class IsStatic extends FilteringRule {

    private static final long serialVersionUID = -7099496579330702480L;

    public IsStatic() {
        super(new Descriptor("is static", "method"));
    }

    /**
     * Delegates to the model's static flag; the cast requires a Method entity, so any other kind
     * throws ClassCastException.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return (((Method) aei).isStatic());
    }

}
