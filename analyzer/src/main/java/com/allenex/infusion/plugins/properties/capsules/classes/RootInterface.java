/*
 * Finds a root interface by climbing from an interface through its "base model interfaces", always
 * taking the first base, until reaching one with none; non-interfaces get an empty result.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class RootInterface extends PropertyComputer {

    private static final long serialVersionUID = 4488268861834311068L;

    public RootInterface() {
        super("RootInterface", "A root interface from the hierarchy containing the given interface", new String[]{"class"}, "entity");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        if (aei.contradictsCondition("is interface")) {
            return new ResultEntity();
        }
        GroupEntity bases = aei.getGroup("base model interfaces");
        // With several bases only the first is followed, so an interface extending two unrelated
        // roots reports one of them; an interface without bases is its own root.
        while (bases.size() > 0) {
            aei = bases.getElementAt(0);
            bases = aei.getGroup("base model interfaces");
        }
        return new ResultEntity(aei);
    }

}
