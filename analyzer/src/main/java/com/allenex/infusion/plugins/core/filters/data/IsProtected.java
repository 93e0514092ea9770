/*
 * Keeps only Variable elements whose access specifier is protected. Any other element is rejected
 * rather than failing the cast.
 */
package com.allenex.infusion.plugins.core.filters.data;

import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Is the access specifier of an attribute protected (data specific to the hierarchy).
 */
public class IsProtected extends FilteringRule {

    private static final long serialVersionUID = 5390474210358925151L;

    public IsProtected() {
        super(new Descriptor("is protected", "The access-specifier, specific for hierarchies [visibility]", "attribute"));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        // The instanceof check runs first, so the cast never throws for an element that is not a
        // Variable.
        return aei instanceof Variable && ((Variable) aei).isProtected();
    }
}
