/*
 * Counts a duplication only when the duplicating method lies outside the operation's class yet
 * shares a capsule with the reference method: the container itself or one of its base or derived
 * types from the "is model" groups.
 */
package com.allenex.infusion.util.duplication;

import com.allenex.duplication.Duplication;
import com.allenex.duplication.MethodEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class SiblingDuplicationDiscriminator extends DuplicationDiscriminator
{

	public SiblingDuplicationDiscriminator(AbstractEntityInterface m)
	{
		super(m);
	}
	
	
	protected ArrayList<AbstractEntityInterface> relatedCapsules(AbstractEntityInterface aei)
	{
		ArrayList<AbstractEntityInterface> myCapsules = new ArrayList<AbstractEntityInterface>();
		
		// A function gets an empty set, so it never relates, and when the reference method is a
		// function no entry relates.
		if (aei.hasEntityType("function"))
			return myCapsules;		// return empty list
		
		AbstractEntityInterface myClass = aei.container();
		
		myCapsules.add(myClass);
		myCapsules.addAll(myClass.getGroup("all base types>>is model").union(myClass.getGroup("all derived types>>is model")).getElements());
		
		return myCapsules;
	}
	
	
	protected boolean isRelated(Duplication duplication)
	{
		AbstractEntityInterface entity = ((MethodEntity)duplication.getDuplicateCode().getEntity()).getMethod();
		ArrayList<AbstractEntityInterface> myCapsules = relatedCapsules(entity);
		
		if (anOperation.belongsTo("class").equals(entity.belongsTo("class")))
			return false;
		
		myCapsules.retainAll(referenceRelatedCapsules);
		
		return myCapsules.size() > 0 ? true : false;
	}


}
