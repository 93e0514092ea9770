/*
 * Collects the source locations inside one function's body where members of a given group are
 * accessed or called, keeping only locations whose kind appears in the caller's kinds list. A
 * location with an unknown or variable receiver is kept as is. A location reached through
 * this/super, or with no receiver, is dropped when its target is in the owning class's
 * "potentially base" group, so uses of inherited members are not counted.
 * getExternalCallsAndAccesses joins the access and call results into one list without repeats.
 */
package com.allenex.infusion.plugins.util;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.List;

public class UsagesUtil {
	public static ArrayList<Location.Kind> kinds = new ArrayList<Location.Kind>();

	/**
	 * Scans the body's access list and then its call list. virtualContext must be a Function, or
	 * the cast throws ClassCastException; a body with no access list gives an empty result even if
	 * it has calls.
	 */
	public static List<Location> getExternalAccessesLocations(AbstractEntityInterface virtualContext, GroupEntity group, ArrayList<Location.Kind> kinds) {

		List<Location> locations = new ArrayList<>();
		
		Function f = (Function) virtualContext;
		if (f.getBody() == null) {
			return locations;
		}
		
		GroupEntity parentPublicBaseMethods = null;
		// Only methods have an owning class to consult; for any other function an empty group is
		// used, so no this/super or receiver-less location is excluded.
		if (virtualContext.hasEntityType("method")) {
			// potentially base members of the owning class
			parentPublicBaseMethods = virtualContext.belongsTo("class").getGroup("potentially base data");

		} else {
			parentPublicBaseMethods = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		}

		if (f.getBody().getAccessList() == null)
			return locations;

		for (Access access : f.getBody().getAccessList()) {
			if (access.getVariable() == null)
				continue;

			if (group.isInGroup(access.getVariable())) {

				// The double cast views the raw instance list as Locations without copying it.
				for (Location loc : (ArrayList<Location>) (ArrayList) access.getInstanceList()) {
					
					// Filtering on kinds comes first, so a kind missing from the list is dropped
					// whatever its receiver.
					if (!kinds.contains(loc.getKind()))
						continue;

					// For example, other.x (VARIABLE_RECEIVER) is kept even when x is a base
					// member, while this.x (THIS_SUPER_RECEIVER) is kept only if x is not in the
					// base group; kinds outside these four are never added.
					if (loc.getKind() == Location.Kind.UNKNOWN_RECEIVER || loc.getKind() == Location.Kind.VARIABLE_RECEIVER) {
						locations.add(loc);
					} else if (loc.getKind() == Location.Kind.THIS_SUPER_RECEIVER || loc.getKind() == Location.Kind.NO_RECEIVER) {
						if (!(parentPublicBaseMethods.isInGroup(access.getVariable()))) {
							locations.add(loc);
						}
					}
				}
			}
		}

		for (Call call : f.getBody().getCallList()) {
			if (call.getFunction() == null)
				continue;

			if (group.isInGroup(call.getFunction())) {
				
				for (Location loc : (ArrayList<Location>) (ArrayList) call.getInstanceList()) {
					
					if (!kinds.contains(loc.getKind()))
						continue;

					if (loc.getKind() == Location.Kind.UNKNOWN_RECEIVER || loc.getKind() == Location.Kind.VARIABLE_RECEIVER) {
						locations.add(loc);
					} else if (loc.getKind() == Location.Kind.THIS_SUPER_RECEIVER || loc.getKind() == Location.Kind.NO_RECEIVER) {
						if (!parentPublicBaseMethods.isInGroup(call.getFunction())) {
							locations.add(loc);
						}
					}
	
				}
			}
		}
		
		return locations;
	}

	/**
	 * Same receiver rules as the access scan, but only calls are read, and exclusion uses the
	 * class's "potentially base methods" group.
	 */
	public static List<Location> getExternalCallLocations(AbstractEntityInterface virtualContext, GroupEntity group, ArrayList<Location.Kind> kinds) {
		
		GroupEntity parentPublicBaseMethods = null;
		if (virtualContext.hasEntityType("method")) {
			// get the parents methods
			parentPublicBaseMethods = virtualContext.belongsTo("class").getGroup("potentially base methods");
		} else {
			parentPublicBaseMethods = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		}

		List<Location> locations = new ArrayList<Location>();

		Function f = (Function) virtualContext;
		if (f.getBody() == null) {
			return locations;
		}
		
		if (f.getBody().getCallList() == null)
			return locations;

		for (Call call : f.getBody().getCallList()) {
			if (call.getFunction() == null)
				continue;

			if (group.isInGroup(call.getFunction())) {
				
				for (Location loc : (ArrayList<Location>) (ArrayList) call.getInstanceList()) {
					if (!kinds.contains(loc.getKind()))
						continue;
					
					if (loc.getKind() == Location.Kind.UNKNOWN_RECEIVER || loc.getKind() == Location.Kind.VARIABLE_RECEIVER) {
						locations.add(loc);
					} else if(loc.getKind() == Location.Kind.THIS_SUPER_RECEIVER || loc.getKind() == Location.Kind.NO_RECEIVER) {
						if (!parentPublicBaseMethods.isInGroup(call.getFunction())) {
							locations.add(loc);
						}
					}
					
				}
			}
		}

		return locations;
	}
	
	/**
	 * The result starts as the access list, so access locations come first; a call location is
	 * appended only if contains, which relies on Location equality, finds no equal entry already
	 * there.
	 */
	public static List<Location> getExternalCallsAndAccesses(AbstractEntityInterface virtualContext, GroupEntity group,
			ArrayList<Location.Kind> kinds) {
		List<Location> result = getExternalAccessesLocations(virtualContext, group, kinds);
		for (Location loc : getExternalCallLocations(virtualContext, group, kinds)) {
			if (!result.contains(loc))
				result.add(loc);
		}
		return result;
	}
}
