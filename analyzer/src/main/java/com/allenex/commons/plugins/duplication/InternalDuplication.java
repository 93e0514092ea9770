/*
 * Filters methods and functions down to those with internal duplication, described as duplication
 * within the same capsule. An element passes exactly when its "IDUPLINES" value is above zero.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class InternalDuplication extends FilteringRule {

    private static final long serialVersionUID = -8722045046038354473L;

    public InternalDuplication() {
        super(new Descriptor("Internal Duplication", "An operation detected to have Significant Duplication with " +
                                                    "operations from the same capsule", new String[]{"method", "function"}));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface element) {
        // The value is read as a double; zero or any negative value fails the rule.
        double value = element.getNumericalPropertyAsDouble("IDUPLINES");
        if (value > 0) {
            return true;
        }
        return false;
    }

}
