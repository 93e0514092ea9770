/*
 * Declares a numerical property for attributes only. It has no compute override, so its value is
 * derived by the base class from the HierarchyMethodsAccessingMethodsAndData group registered
 * through basedOnGroup.
 */
package com.allenex.infusion.plugins.properties.data.attribute;

import com.allenex.infusion.plugins.uses.capsules.classes.HierarchyMethodsAccessingMethodsAndData;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NHMAA extends PropertyComputer {

	private static final long serialVersionUID = 1L;

	public NHMAA() {
		super("NHMAA", "Number of Hierarchy Methods Accessing Attribute [Hierarchy]", "attribute", "numerical");
		basedOnGroup(new HierarchyMethodsAccessingMethodsAndData());
	}
}
