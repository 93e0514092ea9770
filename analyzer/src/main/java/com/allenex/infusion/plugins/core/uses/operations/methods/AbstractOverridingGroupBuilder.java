/*
 * Template for builders that find overriding relations between methods. Each subclass supplies a
 * candidate list through referenceGroup, drawn from base or derived types of the method's owning
 * class. buildGroup keeps the candidates for which the entity method reports isOverriding, in
 * candidate order.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public abstract class AbstractOverridingGroupBuilder extends GroupBuilder
{
	private static final long serialVersionUID = -3788792580948631216L;

	protected AbstractOverridingGroupBuilder(String propertyName, String info, String entityName)
	{
		super(propertyName, info, entityName);
	}
	
	/**
	 * Every element returned must be a Method, because buildGroup casts each one.
	 */
	protected abstract ArrayList<AbstractEntityInterface> referenceGroup(AbstractEntityInterface entity);
	
	public ArrayList buildGroup(AbstractEntityInterface entity)
	{
		ArrayList<AbstractEntityInterface> result = new ArrayList<AbstractEntityInterface>();
		for (AbstractEntityInterface referenceInterface : this.referenceGroup(entity))
		{
			Method thisMethod = (Method)entity;
			Method referenceMethod = (Method)referenceInterface; 
			// In a C++ model, a non-virtual method overrides nothing, so every candidate is
			// skipped and the result is empty.
			if (DefaultModelRepository.getModelRepository().isCpp() && !thisMethod.isVirtual())
			{
				continue;
			}
			// The test always asks whether the entity overrides the candidate, whatever direction
			// the subclass's candidates come from.
			if (thisMethod.isOverriding(referenceMethod))
			{
				result.add(referenceInterface);
			}
		}
		return result;
	}

}
