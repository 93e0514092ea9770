/*
 * Counts duplications whose duplicating method shares a container, or for a class one of its
 * internal types, with the reference method. Related self duplications are kept out of the base
 * total and summed separately by SelfDuplicationProcessor, which counts each linked group of them
 * once.
 */
package com.allenex.infusion.util.duplication;

import com.allenex.duplication.Duplication;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;
import java.util.List;

public class InternalDuplicationDiscriminator extends DuplicationDiscriminator
{

	
	private List<Duplication> allSelfDuplications;
		

	public InternalDuplicationDiscriminator(AbstractEntityInterface m)
	{
		super(m);
		
		allSelfDuplications = new ArrayList<Duplication>();
		
	}

	
	protected ArrayList<AbstractEntityInterface> relatedCapsules(AbstractEntityInterface aei)
	{
		AbstractEntityInterface myClass = aei.container();
		ArrayList<AbstractEntityInterface> myCapsules = new ArrayList<AbstractEntityInterface>();
		
		myCapsules.add(myClass);
		
		if (myClass.hasEntityType("class"))
			myCapsules.addAll(myClass.getGroup("internal types").getElements());
		
		return myCapsules;
	}
	
	
	/**
	 * A related self duplication adds 0 here and is stored in allSelfDuplications for the second
	 * sum.
	 */
	protected double countDuplicatedLines(Duplication duplication)
	{
		if (duplication.isSelfDuplication())
		{
			allSelfDuplications.add(duplication);
			return 0;
		}
		else
		{
			return super.countDuplicatedLines(duplication);
		}
	}
	
	
	public double getNumberOfDuplicatedLines()
	{
		// the base count must run first, since it collects the self duplications
		double baseCount = super.getNumberOfDuplicatedLines();
		int selfCount = new SelfDuplicationProcessor(allSelfDuplications).processSelfDuplications();
		
		return baseCount + selfCount;
	}
	
	
}
