/*
 * Filters methods and functions down to those with external duplication. The rule passes an
 * element exactly when its "EDUPLINES" value is above zero, so a zero or negative value rejects
 * it.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class ExternalDuplication extends FilteringRule {

    public ExternalDuplication() {
        super(new Descriptor("External Duplication", "An operation detected to have Significant Duplication with " +
                                                    "operations from unrelated capsules", new String[]{"method", "function"}));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface element) {
        // The value is read as a double, so any positive fraction also passes.
        double value = element.getNumericalPropertyAsDouble("EDUPLINES");
        if (value > 0) {
            return true;
        }
        return false;
    }

}
