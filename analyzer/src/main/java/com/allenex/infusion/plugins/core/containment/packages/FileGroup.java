/*
 * Registers a "file group" builder for package entities: buildGroup casts the given entity to a
 * memoria Package and returns that package's file list, without filtering it here.
 */
package com.allenex.infusion.plugins.core.containment.packages;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class FileGroup extends GroupBuilder{

	private static final long serialVersionUID = -7241123411579418061L;

	/** 
	 * Default Constructor
	 */
	public FileGroup(){
	
		super("file group", "all contained files of a package", "package");
	}
	
	/** 
	 * Implement the proper group building mechanism
	 */
	 public ArrayList buildGroup(AbstractEntityInterface anEntityInterface) {
		 
		 // The cast assumes callers pass only entities of the "package" kind named in the
		 // constructor; any other type throws ClassCastException.
		 com.allenex.memoria.core.Package aPackage = (com.allenex.memoria.core.Package)anEntityInterface;
	 
		 return aPackage.getFileList();
	 }
	
}
