/*
 * Decides which duplications recorded on one operation count as related, then totals their copied
 * lines and collects the duplicating methods. The operation's "#DUPLICATION#" property is read on
 * the first call to either public getter, and that single pass fills both cached fields.
 * Subclasses supply a method's related capsules and choose whether a duplication counts when its
 * capsules share one with the reference method's capsules (inclusive) or share none (exclusive).
 */
package com.allenex.infusion.util.duplication;

import com.allenex.duplication.Duplication;
import com.allenex.duplication.DuplicationList;
import com.allenex.duplication.MethodEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.EntityTypeConstants;
import com.allenex.metameta.abstractions.plugins.FilterConstants;
import com.allenex.metameta.abstractions.plugins.GroupConstants;
import com.allenex.metameta.abstractions.plugins.PropertyConstants;

import java.util.ArrayList;

public abstract class DuplicationDiscriminator implements FilterConstants,
												          EntityTypeConstants,
												          PropertyConstants,
												          GroupConstants
{
	
	protected AbstractEntityInterface anOperation;
	
	/**
	 * Capsules of the reference method of the first list entry only, reused for every entry; null
	 * until a non-empty list is processed.
	 */
	protected ArrayList<AbstractEntityInterface> referenceRelatedCapsules;
	
	/**
	 * Both stay null until processing runs; each getter treats null on its own field as the cue to
	 * process.
	 */
	protected Double numberOfDuplicatedLines;
	protected GroupEntity duplicatorOperations;
	
	
	public DuplicationDiscriminator(AbstractEntityInterface m)
	{
		anOperation = m;
		referenceRelatedCapsules = null;
		
		numberOfDuplicatedLines = null;
		duplicatorOperations = null;
	}
	
	
	protected boolean isRelationInclusive()
	{
		return true;
	}
	
	/**
	 * Example: duplicate capsules {A, B} against reference {B, C} leave {B}, so the entry is
	 * related when inclusive and unrelated when exclusive; retainAll changes the list, so
	 * relatedCapsules must return a new one each call.
	 */
	protected boolean isRelated(Duplication duplication)
	{
		AbstractEntityInterface entity = ((MethodEntity)duplication.getDuplicateCode().getEntity()).getMethod();
		ArrayList<AbstractEntityInterface> myCapsules = relatedCapsules(entity);
		
		myCapsules.retainAll(referenceRelatedCapsules);
		
		if (isRelationInclusive())
			return myCapsules.size() > 0;
		else
			return myCapsules.size() == 0;
	}
	
	
	protected abstract ArrayList<AbstractEntityInterface> relatedCapsules(AbstractEntityInterface aei);
	
	protected double countDuplicatedLines(Duplication duplication)
	{
		return duplication.copiedLength();
	}
	

	private final void processDuplications()
	{
		// Both fields are set before the early returns, so a missing, mistyped or empty list gives
		// 0 lines and an empty group and is not processed again.
		duplicatorOperations = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		numberOfDuplicatedLines = new Double(0);
		
		ResultEntity prop = anOperation.getProperty("#DUPLICATION#");
		
		if (prop == null  ||  !(prop.getValue() instanceof DuplicationList) ) {
			return;
		}
		
		DuplicationList dupilist = (DuplicationList)prop.getValue();
		
		if (dupilist.size() == 0)
			return;
		
		AbstractEntityInterface refEntity = ((MethodEntity)dupilist.get(0).getReferenceCode().getEntity()).getMethod();
		referenceRelatedCapsules = relatedCapsules(refEntity);
		
		for (int i = 0; i < dupilist.size(); i++)
		{
			Duplication duplication = dupilist.get(i);
			AbstractEntityInterface entity = ((MethodEntity)duplication.getDuplicateCode().getEntity()).getMethod();
			if (isRelated(duplication))
			{
				duplicatorOperations.add(entity);
				numberOfDuplicatedLines += countDuplicatedLines(duplication);
			}
		}
		
		// A method is added once per related entry and kept once here, while the line total still
		// counts every entry.
		duplicatorOperations = duplicatorOperations.distinct();
	}

	public double getNumberOfDuplicatedLines()
	{
		if (numberOfDuplicatedLines == null)
			processDuplications();
		return numberOfDuplicatedLines;
	}

	public final GroupEntity getDuplicatorOperations()
	{
		if (duplicatorOperations == null)
			processDuplications();
		return duplicatorOperations;
	}

}
