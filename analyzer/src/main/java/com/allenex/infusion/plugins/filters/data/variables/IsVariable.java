/*
 * A filtering rule named "is variable" that keeps only GlobalVariable instances from a group of
 * data, so that attributes and other data are dropped.
 */
package com.allenex.infusion.plugins.filters.data.variables;

import com.allenex.memoria.core.GlobalVariable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Picks the global (module) variables out of a group of data.
 */
public class IsVariable extends FilteringRule {

    private static final long serialVersionUID = -4711683380961730823L;

    public IsVariable() {
        super(new Descriptor("is variable", "variable"));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        // instanceof is false for null, so a null entity is filtered out instead of raising an
        // error.
        return aei instanceof GlobalVariable;
    }
}
