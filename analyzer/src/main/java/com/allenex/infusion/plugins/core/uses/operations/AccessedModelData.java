/*
 * Collects the distinct variables with statute 1 that a function or method accesses and that
 * satisfy "is regular data". It applies the same filters as AccessedModelCapsuleData but removes
 * duplicates, so each variable appears once, in order of first access. Accesses with no variable
 * and variables typed "abstract entity" are skipped.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class AccessedModelData extends GroupBuilder {

    private static final long serialVersionUID = 6153269779697036146L;

    public AccessedModelData() {
        super("accessed model data", "distinct model variables accessed", new String[]{"function", "method"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        ArrayList output = new ArrayList();

        // Direct cast: only Function entities are accepted, and others throw ClassCastException.
        Function operation = (Function) aei;

        // Either a null body or a null access list ends the build with an empty list.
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
                            // contains keeps the list free of duplicates at the cost of a linear
                            // scan per access.
                            if (!output.contains(variable)) {
                                output.add(variable);
                            }
                        }
                    }
                }
            }
        }
        return output;
    }
}
