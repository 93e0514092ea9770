/*
 * Only the inheritance map command has an effect here, opening the system's inheritance map with
 * the inheritance skin; the package map command does nothing.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class HierarchiesOverviewMapsHandler extends VisualizationOverviewMapsKeyHandler 
{
	@Override
	protected void showInheritanceMap(AbstractEntityInterface aei)
	{
		showView(aei, "InheritanceMap",
				"InheritanceSkin");
	}

	@Override
	protected void showPackageMap(AbstractEntityInterface aei)
	{
		//No visualization for package map
	}
}
