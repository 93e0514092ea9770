/*
 * Builds subsystem groups for a system entity. buildGroup walks the system's subsystems and keeps
 * those with statute 1 whose name is not "unknown_subsystem". buildTestGroup walks the same list
 * and keeps only subsystems named "subsystem_TEST_FOLDERS". Both cast the entity to the memoria
 * System and return a newly created ArrayList of the kept elements.
 */
package com.allenex.infusion.plugins.core.containment.system;

import com.allenex.memoria.core.ModelElementList;
import com.allenex.memoria.core.Subsystem;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class SubsystemGroup extends GroupBuilder{

	private static final long serialVersionUID = -7241123411579418061L;

	/** 
	 * Default Constructor
	 */
	public SubsystemGroup(){
	
		super("subsystem group", "all contained subsystems of a system", "system");
	}
	
	/** 
	 * Implement the proper group building mechanism
	 */
	 public ArrayList buildGroup(AbstractEntityInterface anEntityInterface) {
		 
		 com.allenex.memoria.core.System aSystem   = (com.allenex.memoria.core.System)anEntityInterface;
		 ModelElementList      aSubsystemList        = aSystem.getSubsystems();
		 ArrayList             aFilteredSubsystemList;
		 Iterator              anIterator;
		 Subsystem             aCandidateSubsystem;
		
		 // Capacity is set to the full subsystem count, since the filter can keep at most every
		 // element.
		 aFilteredSubsystemList = new ArrayList (aSubsystemList.size());

		 anIterator  = aSubsystemList.iterator();
		 // For example, a library subsystem (any statute but 1) and the placeholder named
		 // unknown_subsystem are both dropped, while a model subsystem named core is kept.
		 while (anIterator.hasNext()){
			 
			 // Each element is cast to Subsystem, so a list entry of any other type throws
			 // ClassCastException.
			 aCandidateSubsystem = (Subsystem) anIterator.next();
		
			 // statute 1 marks model (non-library) elements
			 if ((aCandidateSubsystem.getStatute() == 1) && (aCandidateSubsystem.getName().compareTo("unknown_subsystem") != 0))
				 aFilteredSubsystemList.add(aCandidateSubsystem); 
			 
		 }
		 
		 return aFilteredSubsystemList;
	 }
	 
	 /**
	  * Selects subsystems by exact name, whatever their statute. The result is empty if no
	  * subsystem has that name, and it holds every match if several share the name.
	  */
	 public ArrayList buildTestGroup(AbstractEntityInterface anEntityInterface) {
		 
		 com.allenex.memoria.core.System aSystem   = (com.allenex.memoria.core.System)anEntityInterface;
		 ModelElementList      aSubsystemList        = aSystem.getSubsystems();
		 ArrayList             aFilteredSubsystemList;
		 Iterator              anIterator;
		 Subsystem             aCandidateSubsystem;
		
		 // A capacity of 1 only sets the starting size; the list still grows if more than one
		 // subsystem matches.
		 aFilteredSubsystemList = new ArrayList (1);

		 anIterator  = aSubsystemList.iterator();
		 while (anIterator.hasNext()){
			 
			 aCandidateSubsystem = (Subsystem) anIterator.next();
			 
			 // compareTo returns 0 only for identical strings, so this is a case-sensitive
			 // equality test.
			 if (aCandidateSubsystem.getName().compareTo("subsystem_TEST_FOLDERS") == 0)
				aFilteredSubsystemList.add(aCandidateSubsystem); 
			 
		 }
		 
		 return aFilteredSubsystemList;
	 }
	
}
