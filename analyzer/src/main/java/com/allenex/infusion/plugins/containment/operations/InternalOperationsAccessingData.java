/*
 * For an accessor, returns the internal operations that call it by reusing the internal caller
 * operations group, and for any other operation returns nothing.
 */
package com.allenex.infusion.plugins.containment.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Internal operations calling an accessor; empty for operations that are not accessors.
 */
public class InternalOperationsAccessingData extends GroupBuilder
{
	private static final long serialVersionUID = 7516429524615803582L;

	/**
	 * Constructor 
	 */
	public InternalOperationsAccessingData() {
		super("internal operations accessing data", "", new String[]{"method", "function"});		
	}

	public ArrayList buildGroup(AbstractEntityInterface baseElement) {
		// emptyGroup is not declared here and comes from GroupBuilder, so non-accessors get that
		// list instead of a new one.
		if (baseElement.contradictsCondition("is accessor")) {
			return emptyGroup;		
		}
		return baseElement.getGroup("internal caller operations").getElements();
	}


}
