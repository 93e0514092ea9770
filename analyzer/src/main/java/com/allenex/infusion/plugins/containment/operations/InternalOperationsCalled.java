/*
 * Lists the internal operations that a method or function calls. For each call in the body, the
 * callee needs statute 1 and membership in the container's internal operations. It then counts if
 * called through a variable or unknown receiver, or through this/super or no receiver when it is
 * not a potentially base method. The result is intersected with the outgoing called model
 * operations and deduplicated.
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
 * Internal operations called from within a function.
 * 
 */
public class InternalOperationsCalled extends GroupBuilder
{
	private static final long serialVersionUID = -6450392578244525012L;

	/**
	 * Constructor 
	 */
	public InternalOperationsCalled() {
		super("internal operations called", "", new String[]{"method", "function"});		
	}

	public ArrayList buildGroup(AbstractEntityInterface baseElement) {
		Function function = (Function)baseElement;
		
		GroupEntity newGroup = new GroupEntity(new ArrayList());
		
		// The accessor check runs before the body check, and both return an empty list before any
		// class group is fetched.
		if (function.satisfiesCondition("is accessor")) {
			return new ArrayList();
		}

		if (function.getBody() == null) {
			return new ArrayList();
		}

		GroupEntity myBaseOperations;
		
		if (baseElement.hasEntityType("method")) {
			// Only methods have a class, so for functions this group stays empty and no implicit
			// call is excluded.
			myBaseOperations = baseElement.belongsTo("class").getGroup("potentially base methods");
		}
		else {
			myBaseOperations = new GroupEntity(new ArrayList());
		}
		
		for(Iterator iter = function.getBody().getCallList().iterator(); iter.hasNext(); ) {
			Call call = (Call)iter.next();
			Function callee = call.getFunction();
			
			ArrayList instances = call.getInstanceList();
			if (callee.getStatute()==1 && checkIfInternal(baseElement, callee)) {
				for (Iterator instanceIt = instances.iterator();instanceIt.hasNext();) {
					Location tempLoc = (Location)instanceIt.next();					
					if (tempLoc.getKind() == Location.Kind.THIS_SUPER_RECEIVER || tempLoc.getKind() == Location.Kind.NO_RECEIVER) {
						// Implicit or this/super calls to a potentially base method are excluded,
						// while calls through a variable or unknown receiver are kept even then.
						if (!myBaseOperations.isInGroup(callee)) newGroup.add(callee);
					}
					else {
						if ((tempLoc.getKind() == Location.Kind.UNKNOWN_RECEIVER || tempLoc.getKind() == Location.Kind.VARIABLE_RECEIVER)) {
							newGroup.add(callee);
						}
					}						
				}
			}
		}
		
		// The same callee can be added once per location, and the trailing distinct removes those
		// repeats after the intersection.
		return newGroup.intersect(function.getGroup("outgoing called model operations")).distinct().getElements();
	}

	protected boolean checkIfInternal(AbstractEntityInterface baseElement, AbstractEntityInterface element) {
		return baseElement.container().getGroup("internal operations").isInGroup(element);
	}
	
}
