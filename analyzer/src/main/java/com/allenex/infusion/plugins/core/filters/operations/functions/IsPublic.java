/*
 * Keeps only Function elements that report public visibility, returning false for any other entity
 * before the cast.
 */
package com.allenex.infusion.plugins.core.filters.operations.functions;

import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * A global function visible outside its module (not static): part of the module's interface.
 */
public class IsPublic extends FilteringRule {

    private static final long serialVersionUID = 2318046912201386523L;

    public IsPublic() {
        // Registered only for the function entity type, unlike the data IsPublic, which covers
        // attributes and variables.
        super(new Descriptor("is public", "The access-specifier [visibility]", "function"));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return aei instanceof Function && ((Function) aei).isPublic();
    }
}
