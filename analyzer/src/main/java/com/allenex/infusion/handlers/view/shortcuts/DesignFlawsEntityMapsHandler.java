/*
 * Only a selected package gets a view: its derived package map with the design-flaws skin. Other
 * entity types open nothing.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class DesignFlawsEntityMapsHandler extends VisualizationEntityMapsHandler 
{
	@Override
	public void showSubpackageMap(AbstractEntityInterface aei) 
	{
		showView(aei, "DerivedPackageMap",
				"DesignFlawsSkin");
	}
}
