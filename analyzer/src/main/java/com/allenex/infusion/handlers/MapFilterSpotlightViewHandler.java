/*
 * Toggles the visibility of the map filter spotlight view through SpotlightViewsUtil, passing that
 * view's id, and is disabled while the Semaphore shows red.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.views.group.SpotlightViewsUtil;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * This handler triggers the map filter spotlight view visibility.
 */
public class MapFilterSpotlightViewHandler extends AbstractViewHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		SpotlightViewsUtil
				.toggleSpotlightVisibility("com.allenex.infusion.gui.MapFilterSpotlightView");
		return null;
	}

	@Override
	public boolean isEnabled() {
		// A red light disables the toggle; otherwise it is always enabled.
		if (Semaphore.isRedLight())
			return false;
		else
			return true;
	}

}
