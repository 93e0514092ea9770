/*
 * Finds the callers of a method that belong to its class's potentially derived methods and reach
 * it through this/super or with no receiver. These are the callers ExternalCallerOperations
 * excludes on that path. Callers must have statute 1, and the collected set is made distinct and
 * restricted to "incoming caller model operations". Unlike the external variant, the internal
 * caller group is not subtracted.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class HierarchyCallerMethods extends GroupBuilder {

    private static final long serialVersionUID = 5003463858435015788L;

    public HierarchyCallerMethods() {
        super("hierarchy caller methods", "", new String[]{"method"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        // The constructor names only "method", so the class lookup below expects an owning class.
        Function method = (Function) aei;
        AbstractEntity aclass = aei.belongsTo("class");
        GroupEntity potential_derived_methods = aclass.getGroup("potentially derived methods");

        GroupEntity external_caller_operations = new GroupEntity(new ArrayList());

        // callers from derived classes that call through this/super or without a receiver

        Iterator call_iterator = method.getIncomingCallList().iterator();
        while (call_iterator.hasNext()) {
            Call c = (Call) call_iterator.next();
            ArrayList locations = c.getInstanceList();
            // The scope of each calling body must be a Function, or the cast throws.
            Function caller = (Function) c.getBody().getScope();

            Iterator location_iterator = locations.iterator();
            while (location_iterator.hasNext()) {
                Location l = (Location) location_iterator.next();
                // Calls on unknown or variable receivers are ignored here. A caller is added once
                // per qualifying location, and distinct() below removes the repeats.
                if (l.getKind() == Location.Kind.THIS_SUPER_RECEIVER || l.getKind() == Location.Kind.NO_RECEIVER) {
                    if (caller.getStatute() == 1) {
                        if (potential_derived_methods.isInGroup(caller)) {
                            external_caller_operations.add(caller);
                        }
                    }
                }
            }
        }

        GroupEntity incoming_callers_in_model = method.getGroup("incoming caller model operations");
        GroupEntity distinct_external_callers = external_caller_operations.distinct();
        GroupEntity all_hierarchy_callers = distinct_external_callers.intersect(incoming_callers_in_model);

        return all_hierarchy_callers.getElements();
    }
}
