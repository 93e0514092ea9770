/*
 * Opens the whole system's inheritance map or package map with the coupling skin.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class CouplingOverviewMapsHandler extends VisualizationOverviewMapsKeyHandler 
{
	@Override
	protected void showInheritanceMap(AbstractEntityInterface aei) 
	{
		showView(aei, "InheritanceMap",
				"CouplingSkin");
	}

	@Override
	protected void showPackageMap(AbstractEntityInterface aei) 
	{
		showView(aei, "PackageMap",
				"CouplingSkin");
	}

	@Override
	public boolean isEnabled() 
	{
		if (Semaphore.isRedLight())
		{
			return false;
		}
		return true;
	}
}
