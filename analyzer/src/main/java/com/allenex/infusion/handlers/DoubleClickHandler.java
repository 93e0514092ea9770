/*
 * Calls ToggleViewZoomHandler.toggleZoomHandler with true, then shows the summary view and
 * navigates it to the double-clicked entity.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.views.summary.SummaryView;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class DoubleClickHandler {

    public void handleDoubleClick(AbstractEntityInterface clickedEntity) {
        IWorkbenchPage entityExplorerPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        try {
            ToggleViewZoomHandler.toggleZoomHandler(entityExplorerPage, true);
            // showView creates the view if needed, so findView below can find it; its
            // PartInitException is a CoreException and lands in the catch.
            entityExplorerPage.showView("com.allenex.commons.summaryview");
            IViewPart entityExplorerPart = entityExplorerPage.findView("com.allenex.commons.summaryview");
            if (entityExplorerPart instanceof SummaryView) {
                SummaryView entityExplorerView = (SummaryView)entityExplorerPart;
                entityExplorerView.navigateTo(clickedEntity);
                // Showing the view again after navigateTo brings it back to the front.
                entityExplorerPage.showView("com.allenex.commons.summaryview");
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }        
    }

}
