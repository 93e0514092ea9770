/*
 * Computes, for a method, the inherited data it may touch through its class hierarchy. This covers
 * "potentially base data" fields accessed with no receiver or through this/super, and accessor
 * methods from that group called the same way. The raw result is deduplicated, then intersected
 * with the method's accessed model capsule data and called model accessors, so only entities
 * already in those groups survive.
 */
package com.allenex.infusion.plugins.containment.operations;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Potentially accessed data through a hierarchy.
 * 
 */
public class HierarchyDataAccessed extends GroupBuilder
{
	private static final long serialVersionUID = 4172980102203522823L;

	/**
	 * Constructor 
	 */
	public HierarchyDataAccessed() {
		super("hierarchy data accessed", "", new String[]{"method"});		
	}

	public ArrayList<AbstractEntityInterface> buildGroup(AbstractEntityInterface baseElement) {
		GroupEntity newGroup = new GroupEntity(new ArrayList());

		// The cast assumes a Method, which matches the single "method" type this builder is
		// registered for. Bodiless methods and accessors return an empty list before any group is
		// read.
		FunctionBody body = ((Method)baseElement).getBody();
		
		if (body == null) {
			return new ArrayList<>();
		}
		
		if (baseElement.satisfiesCondition("is accessor")) {
			return new ArrayList<>();
		}
		
		//get base data
		GroupEntity myBaseData = baseElement.belongsTo("class").getGroup("potentially base data");

		Variable var;
		Function func;
		
		for(Iterator iter = body.getAccessList().iterator(); iter.hasNext(); ) {
			Access access = (Access)iter.next();
			ArrayList instances = access.getInstanceList();
			
			var = access.getVariable();

			// Only variables whose statute equals 1 are examined, and the others are skipped
			// without looking at their locations.
			if (var.getStatute() == 1) { 

				if (myBaseData.isInGroup(var)) {
					for (Iterator instanceIt = instances.iterator();instanceIt.hasNext();) {
						Location tempLoc = (Location)instanceIt.next();
						// A variable is added once per qualifying location, so repeats can build
						// up here, and the final distinct removes them.
						if (tempLoc.getKind() == Location.Kind.THIS_SUPER_RECEIVER || tempLoc.getKind() == Location.Kind.NO_RECEIVER) {
							newGroup.add(var);
						}
					}
				}
			}
		}		
		
		
		for(Iterator iter = body.getCallList().iterator(); iter.hasNext(); ) {
			Call access = (Call)iter.next();
			ArrayList instances = access.getInstanceList();
			
			func = access.getFunction();
			
			if (func.getStatute() == 1) { 
				
				// A call counts only if the callee is both in the base data group and an accessor,
				// so other inherited methods are ignored.
				if (myBaseData.isInGroup(func) && func.satisfiesCondition("is accessor")) {					
					for (Iterator instanceIt = instances.iterator();instanceIt.hasNext();) {
						Location tempLoc = (Location)instanceIt.next();
						if (tempLoc.getKind() == Location.Kind.THIS_SUPER_RECEIVER || tempLoc.getKind() == Location.Kind.NO_RECEIVER) {
							newGroup.add(func);
						}
					}
				}				
			}
		}
		
		GroupEntity dataGroup = baseElement.getGroup("accessed model capsule data");
		GroupEntity operationsGroup = baseElement.getGroup("outgoing called model accessors");
		
		return newGroup.distinct().intersect(dataGroup.union(operationsGroup)).getElements();
	}
}
