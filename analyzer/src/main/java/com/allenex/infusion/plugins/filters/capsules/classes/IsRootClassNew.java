package com.allenex.infusion.plugins.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * @description: root class. Find classes which are the root of an inheritance
 *               hierarchy, ignoring nested classes among their base and
 *               derived classes.
 */

public class IsRootClassNew extends FilteringRule {
    private static final long serialVersionUID = -36348493156800452L;

    public IsRootClassNew() {
        super(new Descriptor("is new root class", "class"));
    }

    /**
     * Differs from IsRootClass only in using the "all ..." groups with "not is nested" applied
     * before counting.
     */
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        // nested classes are never root-classes
        if (aei.getBooleanProperty("is nested")) {
            return false;
        }

        if (aei.getBooleanProperty("is interface")) {
            return false;
        }

        // class should not have non-nested base model classes
        if (aei.getGroup("all base model classes").applyFilter("not is nested").size() != 0) {
            return false;
        }

        // class should have non-nested derived model classes
        if ((aei.getGroup("all derived model classes").applyFilter("not is nested").size() == 0)) {
            return false;
        }

        return true;
    }
}
