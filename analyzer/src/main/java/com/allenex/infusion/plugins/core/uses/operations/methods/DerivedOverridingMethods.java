/*
 * Supplies, as override candidates, only the methods of the classes in the owning class's "derived
 * model classes" relation. This is one level, unlike the all-derived variant.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class DerivedOverridingMethods extends AbstractOverridingGroupBuilder
{
	private static final long serialVersionUID = -8349670032630878205L;

	public DerivedOverridingMethods()
	{
		super("derived overriding methods", "the methods from one level down that override this method", "method");
	}
	
	@Override
	public ArrayList<AbstractEntityInterface> referenceGroup(AbstractEntityInterface entity)
	{
		return entity.belongsTo("class").uses("derived model classes").contains("method group").getElements();
	}

}
