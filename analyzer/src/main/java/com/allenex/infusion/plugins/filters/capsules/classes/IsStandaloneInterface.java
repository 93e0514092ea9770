package com.allenex.infusion.plugins.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * @description: standalone interface. Find interfaces which have neither base
 *               nor derived model interfaces.
 */

public class IsStandaloneInterface extends FilteringRule {
    private static final long serialVersionUID = 2057537012422296778L;

    public IsStandaloneInterface() {
        super(new Descriptor("is standalone interface", "class"));
    }

    /**
     * Counterpart of IsRootInterface: it reads the same interface groups but requires derived
     * interfaces to be absent too.
     */
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        // aei should be of interface type
        if (aei.contradictsCondition("is interface")) {
            return false;
        }

        // interface should not have base model interfaces
        if (aei.getGroup("base model interfaces").size() != 0) {
            return false;
        }

        // interface should not have derived model interfaces
        if ((aei.getGroup("derived model interfaces").size() != 0)) {
            return false;
        }

        return true;
    }
}
