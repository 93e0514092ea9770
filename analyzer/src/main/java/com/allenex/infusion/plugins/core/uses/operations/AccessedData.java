/*
 * Collects, for a function or method, the distinct variables its body accesses that contradict the
 * "is constant" condition, the non-constant counterpart of the accessed-constants group. It walks
 * the access list in order, drops accesses without a variable and variables typed "abstract
 * entity", and keeps only first occurrences.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class AccessedData extends GroupBuilder {

    private static final long serialVersionUID = 6153269779697036146L;

    public AccessedData() {
        super("accessed data", "Distinct accessed data", new String[]{"function", "method"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        ArrayList output = new ArrayList();

        Function operation = (Function) aei;

        // A missing body or access list gives an empty list, never null, so callers can iterate
        // the result directly.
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
                AbstractEntity variable = a.getVariable();
                if (!(variable.getEntityType().getName().equals("abstract entity"))) {
                    // Filtered with contradictsCondition, not a negated satisfiesCondition;
                    // membership rests only on what that call reports.
                    if (variable.contradictsCondition("is constant")) {
                        if (!output.contains(variable)) {
                            output.add(variable);
                        }
                    }
                }
            }
        }
        return output;
    }
}
