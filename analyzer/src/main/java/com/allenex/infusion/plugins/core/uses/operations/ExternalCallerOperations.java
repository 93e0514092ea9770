/*
 * Finds the model operations that call a function or method from outside its class hierarchy. Only
 * statute-1 callers are taken, and each incoming call location is classified by receiver kind.
 * Calls on an unknown or variable receiver count. Calls through this/super or without a receiver
 * count only when the caller is not among the class's potentially derived methods. The collected
 * callers are then made distinct, restricted to "incoming caller model operations" and stripped of
 * "internal caller operations".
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

public class ExternalCallerOperations extends GroupBuilder {

    private static final long serialVersionUID = -4754299433762197226L;

    public ExternalCallerOperations() {
        super("external caller operations", "", new String[]{"method", "function"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        Function method = (Function) aei;

        GroupEntity internal_caller_operations = method.getGroup("internal caller operations");

        // Plain functions keep this empty group, so every this/super or receiverless caller of a
        // function counts as external.
        GroupEntity potential_caller_operations = new GroupEntity(new ArrayList());

        if (method.hasEntityType("method")) {
            AbstractEntity aclass = method.belongsTo("class");
            potential_caller_operations = aclass.getGroup("potentially derived methods");
        }

        GroupEntity external_caller_operations = new GroupEntity(new ArrayList());

        Iterator call_iterator = method.getIncomingCallList().iterator();
        while (call_iterator.hasNext()) {
            Call c = (Call) call_iterator.next();
            ArrayList locations = c.getInstanceList();
            // The calling body's scope must be a Function, or the cast throws ClassCastException.
            Function caller = (Function) c.getBody().getScope();
            Iterator location_iterator = locations.iterator();
            while (location_iterator.hasNext()) {
                Location l = (Location) location_iterator.next();
                // A caller is added once per qualifying location, so repeats remain until
                // distinct() below; location kinds other than these four add nothing.
                if (l.getKind() == Location.Kind.UNKNOWN_RECEIVER || l.getKind() == Location.Kind.VARIABLE_RECEIVER) {
                    if (caller.getStatute() == 1) {
                        external_caller_operations.add(caller);
                    }
                } else if (l.getKind() == Location.Kind.THIS_SUPER_RECEIVER || l.getKind() == Location.Kind.NO_RECEIVER) {
                    if (caller.getStatute() == 1) {
                        if (!potential_caller_operations.isInGroup(caller)) {
                            external_caller_operations.add(caller);
                        }
                    }
                }
            }
        }

        GroupEntity incoming_callers_in_model = method.getGroup("incoming caller model operations");
        GroupEntity distinct_external_callers = external_caller_operations.distinct();

        // operations => SLM => incoming_callers_in_model/external_callers/distinct \ internal callers
        return distinct_external_callers.intersect(incoming_callers_in_model)
                .exclude(internal_caller_operations).getElements();
    }
}
