/*
 * A filter that accepts a class only when the class contradicts all three conditions: data
 * structure, enum and nested.
 */
package com.allenex.infusion.plugins.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsRegularType extends FilteringRule {
    private static final long serialVersionUID = -8684722390920535132L;

    public IsRegularType() {
        super(new Descriptor("is regular type", "class"));
    }

    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        // All three checks must pass. Failing any one of them gives false; for example, a nested
        // class that is neither an enum nor a data structure is rejected.
        if (aei.contradictsCondition("is data structure") && aei.contradictsCondition("is enum")
                && aei.contradictsCondition("is nested")) {
            return true;
        }

        return false;
    }
}
