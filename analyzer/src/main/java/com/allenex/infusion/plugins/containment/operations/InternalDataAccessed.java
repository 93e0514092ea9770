/*
 * Gathers the internal data of a method's or function's container that it touches, both variables
 * accessed directly and accessor functions called. Entries from the body's access and call lists
 * count when the target has statute 1 and is in the container's internal data. The target must
 * also be reached either through this/super or no receiver while not being potentially base data,
 * or through a variable or unknown receiver. The result is deduplicated and intersected with the
 * capsule data accessed and the accessors called.
 */
package com.allenex.infusion.plugins.containment.operations;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Internal data accessed by a method or function.
 * 
 */
public class InternalDataAccessed extends GroupBuilder
{
	private static final long serialVersionUID = 1296857524179315331L;

	/**
	 * Constructor 
	 */
	public InternalDataAccessed() {
		super("internal data accessed", "", new String[]{"method", "function"});		
	}

	public ArrayList buildGroup(AbstractEntityInterface baseElement) {
		Function function = (Function)baseElement;
		
		GroupEntity newGroup = new GroupEntity(new ArrayList());
		
		FunctionBody body = function.getBody();
		
		// Bodiless functions and accessors return empty, so an accessor never reports data through
		// this group.
		if (body == null) {
			return new ArrayList();
		}
		
		if (baseElement.satisfiesCondition("is accessor")) {
			return new ArrayList();
		}
		
		//get base data
		GroupEntity myBaseData;
	
		// Only methods belong to a class, so for functions the base data group stays empty and no
		// access is excluded as inherited.
		if (baseElement.hasEntityType("method")) {
			myBaseData = baseElement.belongsTo("class").getGroup("potentially base data");
		}
		else {
			myBaseData = new GroupEntity(new ArrayList());
		}
		
		Variable var;
		Function func;
		
		for(Iterator iter = body.getAccessList().iterator(); iter.hasNext(); ) {
			Access access = (Access)iter.next();
			ArrayList instances = access.getInstanceList();
			
			var = access.getVariable();

			if (var.getStatute() == 1) { 

				if (checkIfInternal(baseElement, var)) {
					for (Iterator instanceIt = instances.iterator();instanceIt.hasNext();) {
						Location tempLoc = (Location)instanceIt.next();
						if (tempLoc.getKind() == Location.Kind.THIS_SUPER_RECEIVER || tempLoc.getKind() == Location.Kind.NO_RECEIVER) {
							// Implicit or this/super accesses to potentially base data are
							// excluded here, while explicit variable or unknown receivers are
							// counted regardless.
							if (!myBaseData.isInGroup(var)) newGroup.add(var);
						}
						else {
							if ((tempLoc.getKind() == Location.Kind.UNKNOWN_RECEIVER || tempLoc.getKind() == Location.Kind.VARIABLE_RECEIVER)) {
								newGroup.add(var);
							}
						}
					}
				}
			}
		}
		
		
		for(Iterator iter = function.getBody().getCallList().iterator(); iter.hasNext(); ) {
			Call access = (Call)iter.next();
			ArrayList instances = access.getInstanceList();
			
			func = access.getFunction();
			
			if (func.getStatute() == 1) { 
				
				if (checkIfInternal(baseElement, func)) {					
					for (Iterator instanceIt = instances.iterator();instanceIt.hasNext();) {
						Location tempLoc = (Location)instanceIt.next();
						if (tempLoc.getKind() == Location.Kind.THIS_SUPER_RECEIVER || tempLoc.getKind() == Location.Kind.NO_RECEIVER) {
							// In both branches the callee must also be an accessor, so
							// non-accessor internal functions are never added.
							if (!myBaseData.isInGroup(func) && func.satisfiesCondition("is accessor")) newGroup.add(func);
						}
						else {
							if ((tempLoc.getKind() == Location.Kind.UNKNOWN_RECEIVER || tempLoc.getKind() == Location.Kind.VARIABLE_RECEIVER) && func.satisfiesCondition("is accessor")) {
								newGroup.add(func);
							}
						}
					}
				}				
			}
		}
				
		GroupEntity dataGroup = baseElement.getGroup("accessed model capsule data");
		GroupEntity operationsGroup = baseElement.getGroup("outgoing called model accessors");
		
		return newGroup.distinct().intersect(dataGroup.union(operationsGroup)).getElements();
	}
	
	/**
	 * Checks the container's "internal data" group, whereas the caller and callee builders check
	 * "internal operations".
	 */
	protected boolean checkIfInternal(AbstractEntityInterface baseElement, AbstractEntityInterface element) {
		return baseElement.container().getGroup("internal data").isInGroup(element);
	}
}
