/*
 * Finds the root of the class hierarchy containing a class. Interfaces get an empty result;
 * otherwise the first non-nested base satisfying "is new root class" is returned, or the class
 * itself when none does.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class RootClass extends PropertyComputer {

    private static final long serialVersionUID = 1149957570905004440L;


    public RootClass() {
        super("RootClass", "A root class from the hierarchy containing the given class", new String[]{"class"}, "entity");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        if (aei.satisfiesCondition("is interface")) {
            return new ResultEntity();
        }
        GroupEntity bases = aei.getGroup("all base model classes");
        bases = bases.applyFilter("not is nested");
        // Bases are checked in group order and the first match wins, so which root is returned
        // when several qualify depends on the order of "all base model classes".
        for (Object elem : bases.getElements()) {
            AbstractEntityInterface base = (AbstractEntityInterface) elem;
            if (base.satisfiesCondition("is new root class")) {
                return new ResultEntity(base);
            }
        }
        return new ResultEntity(aei);
    }

}
