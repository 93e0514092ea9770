/*
 * Finds the direct subpackages of a package or subsystem by comparing unique names across all
 * packages of the owning system. The first pass collects every package whose name continues the
 * base name after a "." or "/" separator. The second pass drops any collected package that lies
 * under another collected one.
 */
package com.allenex.infusion.plugins.containment.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Package groups for all packages contained by a package.
 * 
 */
public class SubpackageGroup extends GroupBuilder
{
	private static final long serialVersionUID = -1984062021294302957L;

	/**
	 * Constructor 
	 */
	public SubpackageGroup() {
		super("subpackage group", "", new String[]{"package", "subsystem"});
	}

	public ArrayList buildGroup(AbstractEntityInterface baseElement) {
		// collect all packages which are contained by the baseelement
		
		ArrayList packages = baseElement.belongsTo("system").getGroup("package group").getElements();

		ArrayList ret = new ArrayList();
		
		ArrayList checkGroup;
		checkGroup = new ArrayList();

		for (Iterator i = packages.iterator();i.hasNext();) {
		   	AbstractEntityInterface tempElement = (AbstractEntityInterface) i.next();
			String packageName = tempElement.getStringProperty("unique name");
			String baseName = baseElement.getStringProperty("unique name"); 
    		// The separator test keeps look-alike names apart: for base "a.b", "a.b.c" has
    		// remainder ".c" and qualifies, while "a.bc" has remainder "c" and is skipped.
    		if (packageName.startsWith(baseName) && packageName.length() > baseName.length()) {
    			String remainder = packageName.substring(baseName.length());
    			if (remainder.startsWith(".") || remainder.startsWith("/")) {
					checkGroup.add(tempElement);
    			}
    		}
		}
		
		
		// keep only the direct subpackages, i.e. those not contained by another collected package
		for (Iterator i = checkGroup.iterator();i.hasNext();) {
		   	AbstractEntityInterface tempElement = (AbstractEntityInterface) i.next();			
			boolean tempFound = true;
			// With "a.b.c" and "a.b.c.d" collected under "a.b", "a.b.c.d" lies under "a.b.c" and
			// is dropped. An element compared with itself never matches, because the length must
			// strictly grow.
			for (Iterator j = checkGroup.iterator();j.hasNext();) {
			   	AbstractEntityInterface tempElement2 = (AbstractEntityInterface) j.next();
				//check if packageName contained by packageName
				String tempName = tempElement.getStringProperty("unique name");
				String tempName2 = tempElement2.getStringProperty("unique name"); 
	    		if (tempName.startsWith(tempName2) && tempName.length() > tempName2.length()) {
	    			String remainder = tempName.substring(tempName2.length());
	    			if (remainder.startsWith(".") || remainder.startsWith("/")) {
	        		tempFound = false;
	    			}
	    		}
				
			}
			if (tempFound) {
				ret.add(tempElement);
			}
		}
			
		return ret;
	}

}
