/*
 * Supplies, as override candidates, the methods of all base model classes followed by those of all
 * base model interfaces of the owning class. The inherited filter keeps those this method
 * overrides or implements.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class AllBaseOverridenAndImplementedMethods extends AbstractOverridingGroupBuilder
{
	private static final long serialVersionUID = -2200618475051880064L;

	public AllBaseOverridenAndImplementedMethods()
	{
		super("all base overridden and implemented methods", "all the methods from upstairs belonging to classes and interfaces that this methods overrides or implements", "method");
	}
	
	@Override
	protected ArrayList<AbstractEntityInterface> referenceGroup(AbstractEntityInterface entity)
	{
		ArrayList result = entity.belongsTo("class").uses("all base model classes").contains("method group").getElements();
		// addAll appends the interface methods after the class methods and does not remove
		// duplicates.
		result.addAll(entity.belongsTo("class").uses("all base model interfaces").contains("method group").getElements());
		return result;
	}

}
