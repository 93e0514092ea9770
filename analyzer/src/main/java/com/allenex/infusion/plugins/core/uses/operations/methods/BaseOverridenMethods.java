/*
 * Supplies, as override candidates, only the methods of the classes in the owning class's "base
 * model classes" relation. This is narrower than the "all base model classes" set used by the
 * all-levels builder.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class BaseOverridenMethods extends AbstractOverridingGroupBuilder
{
	private static final long serialVersionUID = 8866836034463440802L;

	public BaseOverridenMethods()
	{
		super("base overridden methods", "the methods from the above level that this method overrides", "method");
	}
	
	@Override
	protected ArrayList<AbstractEntityInterface> referenceGroup(AbstractEntityInterface entity)
	{
		return entity.belongsTo("class").uses("base model classes").contains("method group").getElements();
	}

}
