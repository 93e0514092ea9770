/*
 * Opens encapsulation-skinned maps: a derived package map for a package or a capsule map for a
 * class. Methods and attributes share one path that opens their owning class's capsule map with
 * the member-encapsulation skin, passing the member as the extra entity.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class EncapsulationEntityMapsHandler extends VisualizationEntityMapsHandler 
{
	@Override
	public void showSubpackageMap(AbstractEntityInterface aei) 
	{
		showView(aei, "DerivedPackageMap",
				"EncapsulationSkin");
	}

	@Override
	public void showClassMap(AbstractEntityInterface aei) 
	{
		showView(aei, "CapsuleMap", 
				"EncapsulationSkin", aei);
	}

	@Override
	public void showMethodMap(AbstractEntityInterface aei) 
	{
		showMemberVisualization(aei);
	}

	@Override
	public void showAttributeMap(AbstractEntityInterface aei) 
	{
		showMemberVisualization(aei);
	}
	
	private void showMemberVisualization(AbstractEntityInterface aei)
	{
		//Shows the class of the member
		showView(aei.belongsTo("class"), 
				"CapsuleMap",
				"MemberEncapsulationInternal", aei);
	}
}
