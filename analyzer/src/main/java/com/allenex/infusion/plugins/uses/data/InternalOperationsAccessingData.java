/*
 * Finds the operations internal to a data entity's container that access that data, judging each
 * access by the receiver kind at each of its locations. buildGroup walks the variable's access
 * list, and checkIfInternal tests membership among the container's internal operations and
 * accessors. The result is then intersected with the incoming accessing model operations.
 */
package com.allenex.infusion.plugins.uses.data;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class InternalOperationsAccessingData extends GroupBuilder {

	private static final long serialVersionUID = -4369416922162240664L;

	public InternalOperationsAccessingData() {
		super("internal operations accessing data", "", new String[] {"attribute", "variable"});
	}

	public ArrayList buildGroup(AbstractEntityInterface entity) {

		Variable var = (Variable) entity;
		GroupEntity results = new GroupEntity(new ArrayList());
		GroupEntity derived;
		// Only attributes get a class whose potentially derived methods are excluded. For a plain
		// variable this set is empty, so that exclusion never removes anything.
		if(var.hasEntityType("attribute")) {
			derived = var.belongsTo("class").getGroup("potentially derived methods");
		}
		else {
			derived = new GroupEntity(new ArrayList());
		}

		Iterator iter = var.getAccessList().iterator();
		while(iter.hasNext()) {
			Access access = (Access) iter.next();
			Function func = (Function) (access.getBody().getScope());

			for(Location loc : (ArrayList<Location>) (ArrayList) access.getInstanceList()) {
				// Other location kinds add nothing, and unknown or variable receivers skip the
				// derived-method check.
				if(loc.getKind() == Location.Kind.THIS_SUPER_RECEIVER || loc.getKind() == Location.Kind.NO_RECEIVER){
					//adding non derived internally-defined methods to result
					if(func.getStatute() == 1 && 
							!derived.isInGroup(func) && checkIfInternal(entity, func))
						results.add(func);

				}
				else if(loc.getKind() == Location.Kind.UNKNOWN_RECEIVER || loc.getKind() == Location.Kind.VARIABLE_RECEIVER) {
					//adding all internally-defined methods to result
					if(func.getStatute() == 1 && 
							checkIfInternal(entity, func) ) results.add(func);
				}
			}
		}
		// A function can be added once per location, so distinct drops repeats before the
		// intersection.
		return results.distinct().intersect(var.getGroup("incoming accessing model operations")).getElements();
	}
	
	protected boolean checkIfInternal(AbstractEntityInterface entity, AbstractEntityInterface toCheck) {
		// The container's internal operations are widened with its internal data that pass the
		// accessor filter.
		GroupEntity internalModelOperations = entity.container().getGroup("internal operations");

		internalModelOperations = internalModelOperations.union(entity.container().getGroup("internal data")
				.applyFilter("is accessor"));
		return internalModelOperations.isInGroup(toCheck);
	}
}
