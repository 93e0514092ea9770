/*
 * Shows the whole system's inheritance map or package map with the encapsulation skin, chosen by
 * the command id that the base handler inspects.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class EncapsulationOverviewMapsHandler extends VisualizationOverviewMapsKeyHandler 
{
	@Override
	protected void showInheritanceMap(AbstractEntityInterface aei)
	{
		showView(aei, "InheritanceMap",
				"EncapsulationSkin");
	}

	@Override
	protected void showPackageMap(AbstractEntityInterface aei) 
	{
		showView(aei, "PackageMap",
				"EncapsulationSkin");
	}
}
