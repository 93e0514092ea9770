/*
 * Supplies, as override candidates, the methods of every class in the owning class's "all derived
 * model classes" relation. The inherited isOverriding filter selects among them.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class AllDerivedOverridingMethods extends AbstractOverridingGroupBuilder
{
	private static final long serialVersionUID = -2725953903736505846L;

	public AllDerivedOverridingMethods()
	{
		super("all derived overriding methods", "all the methods from downstairs override this method", "method");
	}
	
	@Override
	public ArrayList<AbstractEntityInterface> referenceGroup(AbstractEntityInterface entity)
	{
		return entity.belongsTo("class").uses("all derived model classes").contains("method group").getElements();
	}

}
