/*
 * A filter that accepts a class only if it has at least one base type and no derived types, which
 * places it at the bottom of an inheritance chain.
 */
package com.allenex.infusion.plugins.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsLeafClass extends FilteringRule {
    private static final long serialVersionUID = -8684722390920535132L;

    public IsLeafClass() {
        super(new Descriptor("is leaf class", "class"));
    }

    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        // A class without base types is rejected even when it has no derived types, so a
        // standalone class never counts as a leaf.
        if (aei.getGroup("base types").size() == 0) {
            return false;
        }

        if ((aei.getGroup("derived types").size() == 0)) {
            return true;
        }

        return false;
    }
}
