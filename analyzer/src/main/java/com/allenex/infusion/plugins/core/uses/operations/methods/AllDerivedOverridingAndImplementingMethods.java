/*
 * Supplies, as override candidates, the methods of all derived model classes followed by those of
 * all derived model interfaces of the owning class. The inherited filter keeps the ones that pass
 * isOverriding.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class AllDerivedOverridingAndImplementingMethods extends AbstractOverridingGroupBuilder
{
	private static final long serialVersionUID = -2098747996656913564L;

	public AllDerivedOverridingAndImplementingMethods()
	{
		super("all derived overriding and implementing methods", "all the methods from downstairs belonging to classes and interfaces that override or implement this method", "method");
	}
	
	@Override
	protected ArrayList<AbstractEntityInterface> referenceGroup(AbstractEntityInterface entity)
	{
		ArrayList result = entity.belongsTo("class").uses("all derived model classes").contains("method group").getElements();
		// Interface methods are appended after class methods, and a method reached both ways stays
		// twice.
		result.addAll(entity.belongsTo("class").uses("all derived model interfaces").contains("method group").getElements());
		return result;
	}

}
