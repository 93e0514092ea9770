/*
 * Supplies, as override candidates, the methods of every interface in the owning class's "all
 * derived model interfaces" group. The inherited isOverriding filter then keeps the matching ones.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

public class AllDerivedInterfacesOverridingMethods extends AbstractOverridingGroupBuilder
{
	private static final long serialVersionUID = -9219093458733750766L;

	public AllDerivedInterfacesOverridingMethods()
	{
		super("all derived interfaces overriding methods", "all the methods from subinterfaces that override this method", "method");
	}
	
	@Override
	protected ArrayList<AbstractEntityInterface> referenceGroup(AbstractEntityInterface entity)
	{
		// Uses getGroup chaining, unlike the class-based builders that go through uses and
		// contains.
		return entity.belongsTo("class").getGroup("all derived model interfaces").getGroup("method group").getElements();
	}

}
