/*
 * Supplies, as override candidates, the methods of every class in the owning class's "all base
 * model classes" relation. Interfaces are not included. The inherited filter keeps the ones this
 * method overrides.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class AllBaseOverridenMethods extends AbstractOverridingGroupBuilder
{
	private static final long serialVersionUID = 8866836034463440802L;

	public AllBaseOverridenMethods()
	{
		super("all base overridden methods", "all the methods from upstairs that this method overrides", "method");
	}
	
	@Override
	protected ArrayList<AbstractEntityInterface> referenceGroup(AbstractEntityInterface entity)
	{
		return entity.belongsTo("class").uses("all base model classes").contains("method group").getElements();
	}

}
