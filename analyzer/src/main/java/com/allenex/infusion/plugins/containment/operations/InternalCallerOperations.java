/*
 * Lists the operations in the same container that call a given method or function. Each incoming
 * call is traced back to its calling function and examined per call location. A caller is kept if
 * its statute is 1, it is in the container's internal operations, and, for this/super or
 * no-receiver calls, it is not a potentially derived method. The result is deduplicated and
 * limited to the incoming caller model operations.
 */
package com.allenex.infusion.plugins.containment.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Operations that directly call a specified operation within the capsule.
 * 
 */
public class InternalCallerOperations extends GroupBuilder
{
	private static final long serialVersionUID = -7334488391411504170L;

	/**
	 * Constructor 
	 */
	public InternalCallerOperations() {
		super("internal caller operations", "", new String[]{"method", "function"});		
	}

	public ArrayList buildGroup(AbstractEntityInterface baseElement) {
		Function function = (Function)baseElement;
		GroupEntity newGroup = new GroupEntity(new ArrayList());
				
		GroupEntity myBaseOperations;

		// Functions have no class, so they get an empty group and no caller is excluded on that
		// ground.
		if (baseElement.hasEntityType("method")) {
			myBaseOperations = baseElement.belongsTo("class").getGroup("potentially derived methods");
		}
		else {
			myBaseOperations = new GroupEntity(new ArrayList());
		}
		
		for(Iterator iter = function.getIncomingCallList().iterator(); iter.hasNext(); ) {
			Call call = (Call)iter.next();
			// The caller is the scope of the body that holds the call, cast to Function.
			Function caller = (Function)call.getBody().getScope();
			for (Iterator locIter = call.getInstanceList().iterator();locIter.hasNext();) {
				Location loc = (Location)locIter.next();
				if (loc.getKind() == Location.Kind.THIS_SUPER_RECEIVER || loc.getKind() == Location.Kind.NO_RECEIVER) {
					if (caller.getStatute()==1 && !myBaseOperations.isInGroup(caller)) {
						if (checkIfInternal(baseElement, caller)) {
							newGroup.add(caller);
						}
					}
				}
				else {
					// Calls through a variable or unknown receiver skip the derived-method check,
					// and other receiver kinds add nothing.
					if ((loc.getKind() == Location.Kind.UNKNOWN_RECEIVER || loc.getKind() == Location.Kind.VARIABLE_RECEIVER)) {
						if (caller.getStatute()==1 && checkIfInternal(baseElement, caller)) {
							newGroup.add(caller);
						}
					}
				}
			}
		}
				
		return newGroup.distinct().intersect(function.getGroup("incoming caller model operations")).getElements();
	}
		
	/**
	 * Being protected, this membership test can be redefined by a subclass to change what counts
	 * as internal.
	 */
	protected boolean checkIfInternal(AbstractEntityInterface baseElement, AbstractEntityInterface element) {
		return baseElement.container().getGroup("internal operations").isInGroup(element);
	}
}
