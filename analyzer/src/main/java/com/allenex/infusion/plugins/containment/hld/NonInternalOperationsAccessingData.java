/*
 * Builds the group of operations that reach a data element from outside its capsule by merging two
 * groups the element already exposes.
 */
package com.allenex.infusion.plugins.containment.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Operations outside the capsule accessing a data element, either externally or through the hierarchy.
 */
public class NonInternalOperationsAccessingData extends GroupBuilder
{
	private static final long serialVersionUID = 104004049631218646L;

	public NonInternalOperationsAccessingData() {
		super("non internal operations accessing data", "", new String[]{"variable","attribute","method", "function"});		
	}

	public ArrayList buildGroup(AbstractEntityInterface baseElement) {
		// An operation found in both groups would appear twice after the union, so distinct keeps
		// each one once.
		return baseElement.getGroup("external operations accessing data").union(baseElement.getGroup("hierarchy methods accessing data")).distinct().getElements();
	}

}
