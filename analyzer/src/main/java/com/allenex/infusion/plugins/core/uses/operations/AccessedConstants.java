/*
 * Collects, for a function or method, the distinct variables its body accesses that satisfy the
 * "is constant" condition. buildGroup walks the body's access list in order. It skips accesses
 * with no variable and variables whose entity type is named "abstract entity", so each constant is
 * listed once, in order of first access.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class AccessedConstants extends GroupBuilder {

    private static final long serialVersionUID = 6153269779697036146L;

    public AccessedConstants() {
        super("accessed constants", "Distinct accessed constants", new String[]{"function", "method"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        ArrayList output = new ArrayList();

        // A non-Function entity throws ClassCastException here; the constructor names only
        // "function" and "method" types.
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
                AbstractEntity variable = a.getVariable();
                if (!(variable.getEntityType().getName().equals("abstract entity"))) {
                    if (variable.satisfiesCondition("is constant")) {
                        // contains compares with equals, so a constant seen in several Access
                        // entries is added once.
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
