/*
 * Accepts a method when the "all base overridden methods" relation queried through uses() yields
 * at least one entity, and rejects it when that result is empty.
 */
package com.allenex.infusion.plugins.filters.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsBaseOverriding extends FilteringRule {
    private static final long serialVersionUID = 3043107913795823459L;

    public IsBaseOverriding() {
        super(new Descriptor("is base overriding", "method"));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (aei.uses("all base overridden methods").size() > 0) {
            return true;
        }
        return false;
    }
}
