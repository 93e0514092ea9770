/*
 * Accepts a method when the "all derived overriding methods" relation returned by uses() contains
 * at least one entity; when that result is empty the method is rejected.
 */
package com.allenex.infusion.plugins.filters.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsDerivedOverriding extends FilteringRule {
    private static final long serialVersionUID = 4699013460855796040L;

    public IsDerivedOverriding() {
        super(new Descriptor("is derived overriding", "method"));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (aei.uses("all derived overriding methods").size() > 0) {
            return true;
        }
        return false;
    }
}
