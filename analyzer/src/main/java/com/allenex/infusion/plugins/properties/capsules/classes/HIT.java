/*
 * Measures how far the inheritance tree extends below a class: compute seeds a visited list with
 * the class, and level walks its derived classes recursively, returning one more than the deepest
 * child result.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;
import java.util.List;

public class HIT extends PropertyComputer {
    private static final long serialVersionUID = 1139919085658743241L;

    public HIT() {
        super("HIT", "Height of Inheritance Tree[Inheritance]", "class", "numerical");
    }

    /**
     * Interfaces and classes without derived classes score 0, so a class with only leaf children
     * scores 1, and a chain A, B, C scores 2 from A.
     */
    private int level(AbstractEntityInterface aei, List<AbstractEntityInterface> list) {
        if (aei.satisfiesCondition("is interface")) {
            return 0;
        } else {
            int retVal = 0;
            GroupEntity deriv = (GroupEntity) aei.getGroup("derived classes");
            if (deriv.size() == 0) {
                return retVal;
            } else {
                for (Object elem : deriv.getElements()) {
                    AbstractEntityInterface actElem = (AbstractEntityInterface) elem;
                    // The visited list is shared across every branch, so a class reached by a
                    // second path is skipped and a cycle in the derived relation cannot recurse
                    // forever.
                    if (list.contains(actElem)) {
                        continue;
                    } else {
                        list.add(actElem);
                    }
                    int temp = level(actElem, list);
                    if (temp > retVal) {
                        retVal = temp;
                    }
                }
                return retVal + 1;
            }
        }
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        List<AbstractEntityInterface> listEntitiesUsed = new ArrayList<AbstractEntityInterface>();
        listEntitiesUsed.add(aei);
        return new ResultEntity(level(aei, listEntitiesUsed));
    }
}
