/*
 * Lists the parameters and local variables with statute 1 that a function or method body accesses.
 * The access list is scanned in order, dropping accesses without a variable and variables typed
 * "abstract entity". The kind is decided by the runtime class of the Variable, Parameter or
 * LocalVariable, not by a named condition.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.LocalVariable;
import com.allenex.memoria.core.Parameter;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class AccessedModelLocalData extends GroupBuilder {

    private static final long serialVersionUID = 6153269779697036146L;

    public AccessedModelLocalData() {
        super("accessed model local data", "distinct model local data accessed", new String[]{"function", "method"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        ArrayList output = new ArrayList();

        // No instanceof guard here, so a non-Function entity throws ClassCastException.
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
                        // Any other Variable subclass is skipped. There is no contains check, so a
                        // variable with several Access entries is listed once per entry.
                        if (variable instanceof Parameter || variable instanceof LocalVariable) {
                            output.add(variable);
                        }
                    }
                }
            }
        }
        return output;
    }
}
