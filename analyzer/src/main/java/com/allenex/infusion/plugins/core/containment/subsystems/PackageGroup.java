/*
 * Supplies the "package group" of a subsystem: buildGroup casts the entity to a Subsystem and
 * returns the list from getPackages unchanged.
 */
package com.allenex.infusion.plugins.core.containment.subsystems;

import com.allenex.memoria.core.Subsystem;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class PackageGroup extends GroupBuilder{

	private static final long serialVersionUID = -7241123411579418061L;

	/** 
	 * Default Constructor
	 */
	public PackageGroup(){
	
		super("package group", "all contained packages of a subsystem", "subsystem");
	}
	
	/** 
	 * Implement the proper group building mechanism
	 */
	 public ArrayList buildGroup(AbstractEntityInterface anEntityInterface) {
		 
		 // This cast throws ClassCastException for anything but a Subsystem, so the builder relies
		 // on being applied only to the "subsystem" kind named in the constructor.
		 Subsystem aSubsystem           = (Subsystem)anEntityInterface;
		 ArrayList aPackageList         = aSubsystem.getPackages();		 
		 
		 return aPackageList;
	 }
	
}
