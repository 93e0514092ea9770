/*
 * Returns the operations that the internal duplication discriminator finds duplicating the given
 * method or function inside its capsule, constructing a new discriminator on each call to
 * buildGroup.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.infusion.util.duplication.InternalDuplicationDiscriminator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IDUPGROUP extends GroupBuilder {

	
	private static final long serialVersionUID = 6581489043580882337L;

	public IDUPGROUP() {

			super("IDUPGROUP","Duplicated Operations Inside Capsule", new String[] { "method", "function" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		  return (new InternalDuplicationDiscriminator(aei)).getDuplicatorOperations().getElements();

	}

}
