/*
 * Narrows a function or method's accessed model capsule data to attributes and then to entries
 * passing "is object member". Variables and entities failing either filter drop out, since each
 * filter keeps only what passes.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AccessedModelObjectAttributes extends GroupBuilder {

	
	private static final long serialVersionUID = 6153269779697036146L;

	public AccessedModelObjectAttributes() {

		super("accessed model object attributes", "distinct model object attributes accessed", new String[] { "function", "method" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("accessed model capsule data").applyFilter("is attribute").applyFilter("is object member").getElements();

	}

}
