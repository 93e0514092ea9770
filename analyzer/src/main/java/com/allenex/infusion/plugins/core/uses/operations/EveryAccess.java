/*
 * Expands a function or method's accesses into one list entry per recorded access occurrence, so
 * the result size counts accesses rather than distinct variables. Each Access contributes its
 * variable getCount() times, skipping accesses with no variable and variables typed "abstract
 * entity"; no statute or condition filter applies.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class EveryAccess extends GroupBuilder {

    private static final long serialVersionUID = 6153269779697036146L;

    public EveryAccess() {
        super("every access", "every single accesss", new String[]{"function", "method"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        ArrayList output = new ArrayList();
        // Non-Function entities, a missing body and a missing access list all give an empty list.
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
                    // Example: an Access with count 3 adds the same variable three times; a count
                    // of 0 or below adds nothing.
                    for (int i = 0; i < a.getCount(); i++) {
                        output.add(variable);
                    }
                }
            }
        }
        return output;
    }
}
