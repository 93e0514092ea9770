/*
 * A filter that accepts a top-level, non-interface class that has no non-nested classes anywhere
 * above or below it in its hierarchy.
 */
package com.allenex.infusion.plugins.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsStandaloneClass extends FilteringRule {
    private static final long serialVersionUID = 8004486966326630964L;

    public IsStandaloneClass() {
        super(new Descriptor("is standalone class", "class"));
    }

    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        // Nested classes and interfaces are rejected before any hierarchy group is queried.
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

        // class should not have non-nested derived model classes
        if ((aei.getGroup("all derived model classes").applyFilter("not is nested").size() != 0)) {
            return false;
        }

        // Nested classes among the bases or subclasses are filtered out before counting, so a
        // class whose only subclasses are nested still counts as standalone.
        return true;
    }
}
