/*
 * Computes the model data a function or method reaches outside its class hierarchy, counting
 * direct variable accesses and calls to accessor methods alike. Statute-1 targets are classified
 * per location: unknown or variable receivers count, while this/super or receiverless ones count
 * only if the target is not in "potentially base data". Candidates are narrowed to "accessed model
 * capsule data" plus "outgoing called model accessors", made distinct and stripped of "internal
 * data accessed".
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class ExternalDataAccessed extends GroupBuilder {

    private static final long serialVersionUID = 5588300172698769877L;

    public ExternalDataAccessed() {
        super("external data accessed", "", new String[]{"method", "function"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        // The cast has no guard, so a non-Function entity throws ClassCastException before any
        // check.
        Function method = (Function) aei;

        GroupEntity internal_data_accessed = aei.getGroup("internal data accessed");

        // Accessors report no external data, whatever their body accesses.
        if (aei.satisfiesCondition("is accessor")) {
            return new ArrayList();
        }

        // Functions that are not methods keep this empty group, so every this/super or
        // receiverless access counts for them.
        GroupEntity potential_base_data = new GroupEntity(new ArrayList());
        if (aei.hasEntityType("method")) {
            AbstractEntity aclass = aei.belongsTo("class");
            potential_base_data = aclass.getGroup("potentially base data");
        }

        GroupEntity model_data_accessed = new GroupEntity(new ArrayList());

        FunctionBody body = method.getBody();

        // Only the body is null-checked; the access and call lists must exist, and each access
        // must carry a variable.
        if (body == null) {
            return new ArrayList();
        }

        // ext_data_accessed = {. | . in SLD /\ . in SLD}_ext

        Iterator access_iterator = body.getAccessList().iterator();
        while (access_iterator.hasNext()) {
            Access d = (Access) access_iterator.next();
            ArrayList locations = d.getInstanceList();
            Variable data = d.getVariable();
            if (data.getStatute() == 1) {
                Iterator location_iterator = locations.iterator();
                while (location_iterator.hasNext()) {
                    Location l = (Location) location_iterator.next();
                    // Example: obj.count through a variable receiver is kept, while this.count is
                    // skipped when count is in the base data group.
                    if (l.getKind() == Location.Kind.UNKNOWN_RECEIVER || l.getKind() == Location.Kind.VARIABLE_RECEIVER) {
                        model_data_accessed.add(data);
                    } else if (l.getKind() == Location.Kind.THIS_SUPER_RECEIVER || l.getKind() == Location.Kind.NO_RECEIVER) {
                        if (!potential_base_data.isInGroup(data)) {
                            model_data_accessed.add(data);
                        }
                    }
                }
            }
        }

        // Accessor calls count as data use: the callee function itself, not a variable, joins the
        // same candidate set.
        Iterator call_iterator = body.getCallList().iterator();
        while (call_iterator.hasNext()) {
            Call c = (Call) call_iterator.next();
            ArrayList locations = c.getInstanceList();
            Function callee = c.getFunction();
            if (callee.getStatute() == 1) {
                Iterator location_iterator = locations.iterator();
                while (location_iterator.hasNext()) {
                    Location l = (Location) location_iterator.next();
                    if (l.getKind() == Location.Kind.UNKNOWN_RECEIVER || l.getKind() == Location.Kind.VARIABLE_RECEIVER) {
                        if (callee.satisfiesCondition("is accessor")) {
                            model_data_accessed.add(callee);
                        }
                    } else if (l.getKind() == Location.Kind.THIS_SUPER_RECEIVER || l.getKind() == Location.Kind.NO_RECEIVER) {
                        // The callee is checked against the base data group, so only accessors
                        // listed there are filtered out on this path.
                        if (!potential_base_data.isInGroup(callee)) {
                            if (callee.satisfiesCondition("is accessor")) {
                                model_data_accessed.add(callee);
                            }
                        }
                    }
                }
            }
        }

        // Candidates survive only if they are in the union of the capsule-data and
        // called-accessors groups; entries repeated per location remain until the next step.
        model_data_accessed = model_data_accessed.intersect(aei.getGroup("accessed model capsule data").union(aei.getGroup("outgoing called model accessors")));
        model_data_accessed = model_data_accessed.distinct(); // we may have duplicates in the collection
        model_data_accessed = model_data_accessed.exclude(internal_data_accessed);

        ArrayList output = model_data_accessed.getElements();

        return output;

    }
}
