/*
 * Accepts a method or attribute according to the class it belongs to: members of interfaces and of
 * top-level classes pass, while members with no class owner, whose owner contradicts "is class",
 * or whose owner is a nested non-interface class are rejected.
 */
package com.allenex.infusion.plugins.filters.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsProperContainer extends FilteringRule {

    private static final long serialVersionUID = -8740870182175227101L;

    public IsProperContainer() {
        super(new Descriptor("is proper container", "", new String[]{"method", "attribute"}));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        AbstractEntityInterface owner = aei.belongsTo("class");
        if (owner == null) {
            return false;
        }
        if (owner.contradictsCondition("is class")) {
            return false;
        }
        // This check runs before the nestedness test, so a member of a nested interface is still
        // accepted.
        if (owner.satisfiesCondition("is interface")) {
            return true;
        }
        return !owner.getBooleanProperty("is nested");
    }
}
