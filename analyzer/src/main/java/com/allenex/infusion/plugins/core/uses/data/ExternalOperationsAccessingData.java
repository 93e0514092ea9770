package com.allenex.infusion.plugins.core.uses.data;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Returns a list of operations that access to this data 
 * that are not one of its parent's derived operations
 * 
 */
public class ExternalOperationsAccessingData extends GroupBuilder{

	private static final long serialVersionUID = -8376822943069341006L;

	public ExternalOperationsAccessingData(){
	
		super("external operations accessing data", "", new String[] {"attribute", "variable" });
		
	}
	
	/**
	 * @see com.allenex.metameta.abstractions.plugins.groups.GroupBuilder#buildGroup(AbstractEntityInterface entity)
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		
		// This is an unchecked cast; the constructor limits this builder to attributes and
		// variables.
		Variable var = (Variable)entity;
		
		GroupEntity internal = var.getGroup("internal operations accessing data");
		
		GroupEntity derivedParentOperations;
		
		if (var.hasEntityType("attribute")) {
			// For an attribute, accesses from the owning class's potentially derived methods are
			// not external. A plain variable gets an empty group, so none of its model accesses
			// are excused.
			derivedParentOperations = var.belongsTo("class").getGroup("potentially derived methods");
		}
		else {
			derivedParentOperations = new GroupEntity(new ArrayList());
		}
		
		GroupEntity trulyExternal = new GroupEntity((new ArrayList()));
		
		for ( Iterator iter = var.getAccessList().iterator(); iter.hasNext(); ) { 
			Access access = (Access) iter.next();
			ArrayList locationList = access.getInstanceList();
			Function function = (Function) access.getBody().getScope();
			
			for (Iterator instanceIterator = locationList.iterator();instanceIterator.hasNext(); ) {
				Location location = (Location) instanceIterator.next();
				
				// externally accessed if variable reference or reference through an unknown object
				if ((location.getKind() == Location.Kind.VARIABLE_RECEIVER) || (location.getKind() == Location.Kind.UNKNOWN_RECEIVER)) {
					if (function.getStatute() == 1) trulyExternal.add(function);					
				}
				// access through this/super or without receiver from a model operation
				else if (((location.getKind() == Location.Kind.THIS_SUPER_RECEIVER) || (location.getKind() == Location.Kind.NO_RECEIVER)) && (function.getStatute() == 1)){

					// external unless the function is one of the parent's potentially derived methods
					if (!derivedParentOperations.isInGroup(function)) {
						trulyExternal.add(function);
					}
				}
			}
		}
		GroupEntity incoming = var.getGroup("incoming accessing model operations");
		
		// First remove duplicates, then keep only members of "incoming accessing model
		// operations". That step drops "abstract entity" scopes and empties the result for
		// constants, whose group is empty. Finally, the internal operations are removed.
		return (trulyExternal.distinct().intersect(incoming).exclude(internal).getElements());
	}

}
