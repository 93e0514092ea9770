/*
 * Accepts an attribute when it satisfies the "is protected" condition, checking a named condition
 * on the entity rather than a boolean property, and rejects every attribute that does not.
 */
package com.allenex.infusion.plugins.filters.data.attributes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Filters out attributes that are not protected
 */
public class IsHierarchySpecific extends FilteringRule {

    public IsHierarchySpecific() {
        super(new Descriptor("is hierarchy specific", "attribute"));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return aei.satisfiesCondition("is protected");
    }
}
