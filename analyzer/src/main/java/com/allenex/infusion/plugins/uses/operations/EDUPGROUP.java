/*
 * Returns the operations that the external duplication discriminator reports as duplicating the
 * given method or function; a fresh discriminator is built on each call to buildGroup.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.infusion.util.duplication.ExternalDuplicationDiscriminator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class EDUPGROUP extends GroupBuilder {

	
	private static final long serialVersionUID = -617754372984377401L;

	public EDUPGROUP() {

			super("EDUPGROUP","Duplicated Operations External to the Capsule", new String[] { "method", "function" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		  return (new ExternalDuplicationDiscriminator(aei)).getDuplicatorOperations().getElements();

	}

}
