/*
 * Finds the model operations of an attribute's class hierarchy that access it through this, super
 * or no receiver. Each recorded location of each access is checked. The enclosing function is kept
 * when it has statute 1 and belongs to the owning class's "potentially derived methods" group. The
 * result is then deduplicated and limited to the incoming model operations group.
 */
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
 * Returns a list of all derived operations that access this data
 * 
 */
public class HierarchyMethodsAccessingData extends GroupBuilder{

	private static final long serialVersionUID = -1428290754225538153L;

	public HierarchyMethodsAccessingData(){
		
		super("hierarchy methods accessing data", "", new String[] { "attribute"});
		
	}
	
	/**
	 * @see com.allenex.metameta.abstractions.plugins.groups.GroupBuilder#buildGroup(AbstractEntityInterface entity)
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		
		// The builder is registered for attributes only, and both this cast and the
		// belongsTo("class") lookup below rely on that.
		Variable var = (Variable)entity;
		
		GroupEntity derivedParentOperations = var.belongsTo("class").getGroup("potentially derived methods");
		
		GroupEntity hierarchyAccessing = new GroupEntity((new ArrayList()));
		
		for ( Iterator iter = var.getAccessList().iterator(); iter.hasNext(); ) { 
			Access access = (Access) iter.next();
			ArrayList locationList = access.getInstanceList();
			// Every location of this access shares the same enclosing function, so the checks
			// below differ only by receiver kind.
			Function function = (Function) access.getBody().getScope();
			
			for (Iterator instanceIterator = locationList.iterator();instanceIterator.hasNext(); ) {
				Location location = (Location) instanceIterator.next();				
				
				// internally accessed if object's this or normal function call
				if (((location.getKind() == Location.Kind.THIS_SUPER_RECEIVER) || (location.getKind() == Location.Kind.NO_RECEIVER)) && 
						(function.getStatute() == 1)){

					// hierarchical if function is derived from parent
					if (derivedParentOperations.isInGroup(function)) {
						// Added once per qualifying location, so duplicates are expected here;
						// distinct removes them below.
						hierarchyAccessing.add(function);
					}
				}
			}
		}
		GroupEntity incoming = var.getGroup("incoming accessing model operations");
		
		// Only functions also present in the incoming group survive. For a constant attribute that
		// group is empty, so this result is empty too.
		return (hierarchyAccessing.distinct().intersect(incoming).getElements());
	}

}
