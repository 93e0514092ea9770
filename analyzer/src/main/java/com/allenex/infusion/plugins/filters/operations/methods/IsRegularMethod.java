/*
 * Accepts a method only when it contradicts both the "is creational method" and the "is accessor"
 * conditions; a method that does not contradict either one is rejected.
 */
package com.allenex.infusion.plugins.filters.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsRegularMethod extends FilteringRule {

    public IsRegularMethod() {
        super(new Descriptor("is regular method", "", "method"));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (aei.contradictsCondition("is creational method") && aei.contradictsCondition("is accessor")) {
            return true;
        }
        return false;
    }
}
