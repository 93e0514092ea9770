/*
 * Collects the distinct constants with statute 1 that a function or method accesses, narrowing the
 * accessed-constants group by that extra statute check. The body's access list is scanned in
 * order. Accesses without a variable, variables typed "abstract entity" and variables with any
 * other statute are dropped before the "is constant" test.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class AccessedModelConstants extends GroupBuilder {

    private static final long serialVersionUID = 6153269779697036146L;

    public AccessedModelConstants() {
        super("accessed model constants", "distinct model constants accessed", new String[]{"function", "method"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        ArrayList output = new ArrayList();

        // The cast has no instanceof guard, so a non-Function entity throws ClassCastException.
        Function operation = (Function) aei;

        // A missing body or access list yields an empty list.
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
                        if (variable.satisfiesCondition("is constant")) {
                            // The first occurrence wins; the equals-based contains skips later
                            // Access entries for the same constant.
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
