/*
 * Counts a duplication only when the duplicating method's container shares nothing with the
 * reference method's container; for a class container, the set also holds its internal types and
 * its types from the "all base types>>is model" group.
 */
package com.allenex.infusion.util.duplication;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class ExternalDuplicationDiscriminator extends DuplicationDiscriminator
{

	public ExternalDuplicationDiscriminator(AbstractEntityInterface m)
	{
		super(m);
	}

	
	protected ArrayList<AbstractEntityInterface> relatedCapsules(AbstractEntityInterface aei)
	{
		ArrayList<AbstractEntityInterface> myCapsules = new ArrayList<AbstractEntityInterface>();
		AbstractEntityInterface myClass = aei.container();
		
		myCapsules.add(myClass);
		if (myClass.hasEntityType("class"))
			myCapsules.addAll(myClass.getGroup("internal types").union(myClass.getGroup("all base types>>is model")).getElements());
		
		return myCapsules;
	}


	protected boolean isRelationInclusive()
	{
		return false;
	}

}
