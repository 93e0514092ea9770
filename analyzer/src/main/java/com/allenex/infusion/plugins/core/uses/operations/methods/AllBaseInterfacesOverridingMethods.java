/*
 * Supplies, as override candidates, the methods of every interface in the owning class's "all base
 * model interfaces" group. The inherited filter then keeps those this method overrides.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class AllBaseInterfacesOverridingMethods extends AbstractOverridingGroupBuilder
{
	private static final long serialVersionUID = 1994899154894137166L;

	public AllBaseInterfacesOverridingMethods()
	{
		super("all base interfaces overriding methods", "all the methods from parent interfaces this methods overrides", "method");
	}
	
	@Override
	protected ArrayList<AbstractEntityInterface> referenceGroup(AbstractEntityInterface entity)
	{
		// Goes from the method to its class, then to the base interfaces' method group, then to
		// that group's element list.
		return entity.belongsTo("class").getGroup("all base model interfaces").getGroup("method group").getElements();
	}

}
