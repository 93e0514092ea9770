package com.allenex.infusion.plugins.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * @description: root interface. Find interfaces which are the root of an
 *               inheritance hierarchy, i.e. which have no base model interfaces
 *               but do have derived model interfaces.
 */

public class IsRootInterface extends FilteringRule {
    private static final long serialVersionUID = -5423445120424110583L;

    public IsRootInterface() {
        super(new Descriptor("is root interface", "class"));
    }

    /**
     * Non-interfaces are rejected first, so the interface groups are read only for interfaces. The
     * filter is registered under the "class" kind like the class filters.
     */
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (!aei.getBooleanProperty("is interface")) {
            return false;
        }

        // interface should not have base model interfaces
        if (aei.getGroup("base model interfaces").size() != 0) {
            return false;
        }

        // interface should have derived model interfaces
        if ((aei.getGroup("derived model interfaces").size() == 0)) {
            return false;
        }

        return true;
    }
}
