/*
 * Computes the model operations a function or method calls outside its class hierarchy. Each call
 * to a statute-1 callee is classified per location. Unknown or variable receivers count, while
 * this/super or receiverless calls count only if the callee is not in the class's "potentially
 * base methods". Candidates are then restricted to "outgoing called model operations", made
 * distinct and stripped of "internal operations called". Accessors and functions without a body
 * yield an empty list.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class ExternalOperationsCalled extends GroupBuilder {

    private static final long serialVersionUID = 1446297856691735507L;

    public ExternalOperationsCalled() {
        super("external operations called", "", new String[]{"method", "function"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        Function method = (Function) aei;

        GroupEntity internal_operations_called = method.getGroup("internal operations called");

        // Accessors report no external calls, regardless of their body.
        if (method.satisfiesCondition("is accessor")) {
            return new ArrayList();
        }

        // Plain functions keep this empty group, so all their this/super and receiverless calls
        // count as external.
        GroupEntity potential_base_methods = new GroupEntity(new ArrayList());
        if (method.hasEntityType("method")) {
            AbstractEntity aclass = method.belongsTo("class");
            potential_base_methods = aclass.getGroup("potentially base methods");
        }

        GroupEntity model_operations_called = new GroupEntity(new ArrayList());

        FunctionBody body = method.getBody();

        if (body == null) {
            return new ArrayList();
        }

        // ext_called = {. | . in  SLM /\ . in SLM}_ext

        Iterator call_iterator = body.getCallList().iterator();
        // getCallList is used without a null check, so a body must supply a list.
        while (call_iterator.hasNext()) {
            Call c = (Call) call_iterator.next();
            ArrayList locations = c.getInstanceList();
            Function callee = c.getFunction();
            if (callee.getStatute() == 1) {
                Iterator location_iterator = locations.iterator();
                while (location_iterator.hasNext()) {
                    Location l = (Location) location_iterator.next();
                    if (l.getKind() == Location.Kind.UNKNOWN_RECEIVER || l.getKind() == Location.Kind.VARIABLE_RECEIVER) {
                        model_operations_called.add(callee);
                    } else if (l.getKind() == Location.Kind.THIS_SUPER_RECEIVER || l.getKind() == Location.Kind.NO_RECEIVER) {
                        // Example: super.save() is skipped when save is in the base methods group,
                        // while repo.save() on a variable receiver is kept.
                        if (!potential_base_methods.isInGroup(callee)) {
                            model_operations_called.add(callee);
                        }
                    }
                }
            }
        }

        // Restricting to this group drops candidates that are not recorded among the method's
        // outgoing model calls.
        GroupEntity all_model_operations_called = method.getGroup("outgoing called model operations");

        model_operations_called = model_operations_called.intersect(all_model_operations_called);
        model_operations_called = model_operations_called.distinct(); // we may have duplicates in the collection
        model_operations_called = model_operations_called.exclude(internal_operations_called);

        ArrayList output = model_operations_called.getElements();

        return output;
    }
}
