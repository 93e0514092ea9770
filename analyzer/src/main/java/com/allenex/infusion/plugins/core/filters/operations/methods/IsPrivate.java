/*
 * A filtering rule, described as "is private" for methods, that keeps an entity when the Method it
 * is cast to reports private access.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Is the access specifier private
 * 
 */
public class IsPrivate extends FilteringRule {

    private static final long serialVersionUID = 3095120675614512880L;

    public IsPrivate() {
        super(new Descriptor("is private", "The access-specifier [visibility]", "method"));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        // The cast assumes each filtered entity is a Method; any other type throws
        // ClassCastException.
        return (((Method) aei).isPrivate());
    }
}
