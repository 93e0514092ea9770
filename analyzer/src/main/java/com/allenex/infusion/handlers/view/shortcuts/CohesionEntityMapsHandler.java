/*
 * Maps a selected class to its capsule map with the cohesion skin. A selected method or attribute
 * opens the capsule map of its owning class with the member-cohesion skin, passing the member
 * along.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class CohesionEntityMapsHandler extends VisualizationEntityMapsHandler 
{
	@Override
	protected void showClassMap(AbstractEntityInterface aei) 
	{
		showView(aei, "CapsuleMap", "CohesionSkin");
	}
	
	@Override
	protected void showMethodMap(AbstractEntityInterface aei) 
	{
		showMemberVisualization(aei);
	}

	@Override
	protected void showAttributeMap(AbstractEntityInterface aei) 
	{
		showMemberVisualization(aei);
	}
	
	private void showMemberVisualization(AbstractEntityInterface aei)
	{
		showView(aei.belongsTo("class"), 
				"CapsuleMap",
				"MemberCohesionInternal", aei);
	}
}
