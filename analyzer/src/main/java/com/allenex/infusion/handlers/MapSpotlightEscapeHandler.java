package com.allenex.infusion.handlers;

import com.allenex.infusion.views.group.MapFilterSpotlightView;
import com.allenex.infusion.views.group.MapSpotlightView;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This handler triggers the removal of the selection and filtering in the map spotlight views.
 */
public class MapSpotlightEscapeHandler extends AbstractViewHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		IWorkbenchPage page = window.getActivePage();
		final IViewPart activeViewPart = (IViewPart) page.getActivePart();
		
		// Each escape clears one layer. The filter goes first, and a later press clears the
		// selection.
		if (activeViewPart instanceof MapSpotlightView) {
			MapSpotlightView mapSpotlightView = (MapSpotlightView) activeViewPart;
			if (mapSpotlightView.hasFilterCondition()) // first preference is to un-filter
				mapSpotlightView.removeFilter();
			else if (mapSpotlightView.hasSelection()) // second preference is to un-select
				mapSpotlightView.removeSelection();
		} else if (activeViewPart instanceof MapFilterSpotlightView) {
			// This view only offers a filter to clear, so escape does nothing else here. Any other
			// active part is ignored.
			MapFilterSpotlightView mapSpotlightView = (MapFilterSpotlightView) activeViewPart;
			if (mapSpotlightView.hasFilterCondition()) // first preference is to un-filter
				mapSpotlightView.removeFilter();
		}
		
		return null;
	}

}
