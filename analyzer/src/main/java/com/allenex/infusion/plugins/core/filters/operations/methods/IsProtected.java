/*
 * Filtering rule named "is protected" that reports whether a method has the protected access
 * specifier, the visibility that opens a member to subclasses in a hierarchy.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Is the access specifier protected
 * 
 */
public class IsProtected extends FilteringRule {

    private static final long serialVersionUID = -6784216960835133186L;

    public IsProtected() {
        super(new Descriptor("is protected", "The access-specifier, specific for hierarchies [visibility]", "method"));
    }

    /**
     * Reads the model's protected flag through an unchecked cast, so non-Method entities throw
     * ClassCastException rather than evaluating to false.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return (((Method) aei).isProtected());
    }

}
