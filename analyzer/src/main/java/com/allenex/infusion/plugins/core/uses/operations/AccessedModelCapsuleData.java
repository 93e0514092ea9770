/*
 * Lists the model data a function or method accesses: accessed variables with statute 1 that
 * satisfy "is regular data", leaving out those typed "abstract entity". Unlike AccessedModelData,
 * it adds one entry per qualifying Access with no duplicate check. ExternalDataAccessed intersects
 * this group with the accesses it classifies by receiver.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class AccessedModelCapsuleData extends GroupBuilder {

    private static final long serialVersionUID = 6153269779697036146L;

    public AccessedModelCapsuleData() {
        super("accessed model capsule data", "distinct model capsule data accessed", new String[]{"function", "method"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        ArrayList output = new ArrayList();

        // Non-Function entities get an empty list instead of a ClassCastException, unlike the
        // sibling builders that cast directly.
        if (!(aei instanceof Function)) {
            return output;
        }

        Function operation = (Function) aei;

        if (operation.getBody() == null) {
            return output;
        }

        if (operation.getBody().getAccessList() == null) {
            return output;
        }

        Iterator access_iterator = operation.getBody().getAccessList().iterator();
        while (access_iterator.hasNext()) {
            Access a = (Access) access_iterator.next();
            if (a.getVariable() != null) {
                Variable variable = a.getVariable();
                if (!(variable.getEntityType().getName().equals("abstract entity"))) {
                    if (variable.getStatute() == 1) {
                        if (variable.satisfiesCondition("is regular data")) {
                            // No contains check, so a variable appearing in two Access entries is
                            // listed twice.
                            output.add(variable);
                        }
                    }
                }
            }
        }
        return output;
    }
}
