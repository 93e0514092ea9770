/*
 * Shows a selected class's capsule map with the inheritance skin. A selected method or attribute
 * instead opens its owning class's capsule map with the member-hierarchy skin, passing the member
 * along. Packages and modules open nothing.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class HierarchiesEntityMapsHandler extends VisualizationEntityMapsHandler 
{
	@Override
	public void showClassMap(AbstractEntityInterface aei) 
	{
		showView(aei, "CapsuleMap",
				"InheritanceSkin", aei);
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
				"MemberHierarchyInternal", aei);
	}
}
