/*
 * Opens the system-wide inheritance map or package map, both drawn with the design-flaws skin,
 * depending on which command triggered the base handler.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class DesignFlawsOverviewMapsHandler extends VisualizationOverviewMapsKeyHandler 
{
	@Override
	protected void showInheritanceMap(AbstractEntityInterface aei) 
	{
		showView(aei, "InheritanceMap",
				"DesignFlawsSkin");
	}

	@Override
	protected void showPackageMap(AbstractEntityInterface aei) 
	{
		showView(aei, "PackageMap",
				"DesignFlawsSkin");
	}
}
