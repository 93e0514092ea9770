/*
 * Takes the accessed model capsule data of a function or method and keeps only attributes that
 * pass "is static", the counterpart of the object-member filter used for accessed model object
 * attributes.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AccessedModelStaticAttributes extends GroupBuilder {

	
	private static final long serialVersionUID = 6153269779697036146L;

	public AccessedModelStaticAttributes() {

		super("accessed model static attributes", "distinct model static attributes accessed", new String[] { "function", "method" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("accessed model capsule data").applyFilter("is attribute").applyFilter("is static").getElements();

	}

}
