/*
 * For methods only, returns the operations that the sibling duplication discriminator reports as
 * duplicating the given method, building a fresh discriminator each time buildGroup runs.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.infusion.util.duplication.SiblingDuplicationDiscriminator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class HDUPGROUP extends GroupBuilder {

	
	private static final long serialVersionUID = 5959004894202301655L;

	public HDUPGROUP() {

			super("HDUPGROUP","Duplicated Operations Within the Hierarchy", "method");

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		  return (new SiblingDuplicationDiscriminator(aei)).getDuplicatorOperations().getElements();

	}

}
