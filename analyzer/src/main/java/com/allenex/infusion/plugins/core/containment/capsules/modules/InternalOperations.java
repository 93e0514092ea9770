/*
 * Collects the operations of a module into one list. It first takes the elements of the module's
 * "function group", reached through the group lookup rather than a direct call. It then appends
 * the method definitions of the "file" entity the module belongs to.
 */
package com.allenex.infusion.plugins.core.containment.capsules.modules;

import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class InternalOperations extends GroupBuilder {

    private static final long serialVersionUID = -990880004131255081L;

    public InternalOperations() {
        super("internal operations", "", "module");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface groupedElement) {
        AbstractEntityInterface binding = groupedElement;

        // This lookup must return a group; a null here would fail on the getElements call below.
        GroupEntity internalFuns = binding.getGroup("function group");

        ArrayList toReturn = new ArrayList();

        toReturn.addAll(internalFuns.getElements());

        // If the owner is not a File, or its method definitions are null, the result holds only
        // the functions.
        AbstractEntityInterface parent = binding.belongsTo("file");

        if (parent instanceof File) {
            File modFile = (File) parent;
            HashSet operationsRoles = modFile.getMethodDefinitions();
            if (operationsRoles != null) {
                // The methods follow the functions in the list, in HashSet iteration order, which
                // is not fixed from run to run.
                for (Iterator iter = operationsRoles.iterator(); iter.hasNext();) {
                    Method operation = (Method) iter.next();
                    toReturn.add(operation);
                }
                return toReturn;
            }
        }

        return toReturn;
    }

}
