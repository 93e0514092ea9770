/*
 * Rejects an entity only when it is a class, contradicts "is interface" and is nested, and accepts
 * everything else, including top-level classes and interfaces.
 */
package com.allenex.infusion.plugins.filters.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsProperCapsule extends FilteringRule {
    private static final long serialVersionUID = -6151544890048834302L;

    public IsProperCapsule() {
        super(new Descriptor("is proper capsule", "", new String[]{"class", "module"}));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        // All three checks must hold to reject; for example a nested interface fails the second
        // check and is therefore accepted.
        if (aei.satisfiesCondition("is class") && aei.contradictsCondition("is interface") &&
                aei.satisfiesCondition("is nested")) {
            return false;
        }
        return true;
    }

}
