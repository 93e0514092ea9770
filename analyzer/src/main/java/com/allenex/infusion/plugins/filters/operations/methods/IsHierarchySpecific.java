/*
 * Accepts a method that satisfies either the "is protected" or the "is abstract" condition, so an
 * abstract public method passes too, and rejects methods meeting neither condition.
 */
package com.allenex.infusion.plugins.filters.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Filters out methods that are not protected and are not declared abstract.
 */
public class IsHierarchySpecific extends FilteringRule {

    public IsHierarchySpecific() {
        super(new Descriptor("is hierarchy specific", "method"));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (aei.satisfiesCondition("is protected") || aei.satisfiesCondition("is abstract")) {
            return true;
        }
        return false;
    }
}
