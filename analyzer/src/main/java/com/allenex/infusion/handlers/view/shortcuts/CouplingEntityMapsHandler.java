/*
 * Opens coupling-skinned maps: a derived package map for a selected package and a capsule map for
 * a class. A method shows its owning class's capsule map with an operation-coupling skin.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class CouplingEntityMapsHandler extends VisualizationEntityMapsHandler 
{
	@Override
	public void showSubpackageMap(AbstractEntityInterface aei) 
	{
		showView(aei, "DerivedPackageMap",
				"CouplingSkin");
	}

	@Override
	public void showClassMap(AbstractEntityInterface aei) 
	{
		showView(aei, "CapsuleMap",
				"CouplingSkin", aei);
	}

	@Override
	public void showMethodMap(AbstractEntityInterface aei) 
	{
		//Shows the class of the method
		if (aei.contradictsCondition("is accessor"))
		{
			showView(aei.belongsTo("class"), 
					"CapsuleMap",
					"MemberCouplingInternalOperation", aei);
		}
	}
}
