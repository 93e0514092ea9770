package com.allenex.infusion.plugins.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * @description: root class. Find classes which are the root of an inheritance
 *               hierarchy, i.e. which have no base model classes but do have
 *               derived model classes.
 */

public class IsRootClass extends FilteringRule {
    private static final long serialVersionUID = -4319903367415062663L;

    public IsRootClass() {
        super(new Descriptor("is root class", "class"));
    }

    /**
     * Uses the direct "base/derived model classes" groups. IsRootClassNew uses the "all" groups
     * and ignores nested classes instead.
     */
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        // nested classes are never root-classes
        if (aei.getBooleanProperty("is nested")) {
            return false;
        }

        // Interfaces never match here; IsRootInterface applies the same test to interfaces.
        if (aei.getBooleanProperty("is interface")) {
            return false;
        }

        // class should not have base model classes
        if (aei.getGroup("base model classes").size() != 0) {
            return false;
        }

        // class should have derived model classes
        if ((aei.getGroup("derived model classes").size() == 0)) {
            return false;
        }

        return true;
    }
}
