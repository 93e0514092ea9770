/*
 * Filtering rule named "is abstract" for methods that reports whether the Method model element is
 * flagged abstract, that is, has no implementation.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsAbstract extends FilteringRule {

    private static final long serialVersionUID = -2914258183398202381L;

    public IsAbstract() {
        super(new Descriptor("is abstract", "A method that has no implementation [polymorphism]", "method"));
    }

    /**
     * The unchecked cast means callers must pass only Method entities; any other entity kind
     * throws ClassCastException rather than returning false.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return (((Method) aei).isAbstract());
    }

}
