/*
 * Opens, hides and keeps in step the two spotlight workbench views that sit beside the visible
 * visualization view. Every method resolves views by id on the active workbench page. The current
 * id lives in the visualization view's spotlight handler, so toggling and opening act on whatever
 * setSpotlightType last stored. Opening wires the new part to the visualization view as its
 * listener and feeds it the current visualization, filter and selection. The view's hasSpotlight
 * flag is set on open and cleared on hide.
 */
package com.allenex.infusion.views.group;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.views.ISpotlightView;
import com.allenex.infusion.views.VisualizationView;
import com.allenex.infusion.views.VisualizationViewsUtil;

import lrg.jMondrian.view.IViewListener;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class SpotlightViewsUtil {

    /**
     * The reference is looked up before anything is hidden, so it tells whether the requested
     * spotlight was open before the toggle. EvolutionMatrix visualizations return before the type
     * is recorded or any view changes.
     */
    public static void toggleSpotlightVisibility(String spotlightType) {

        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IViewReference ref = page.findViewReference(spotlightType);
        VisualizationView visView = VisualizationViewsUtil.getVisibleVisualizationView();

        AbstractVisualizationWithProgressMonitor vis = visView.getCurrentVisualization();

        if (vis.getName().endsWith("EvolutionMatrix")) {
            return;
        } else {
            visView.getSpotlightHandler().setSpotlightType(spotlightType);
        }

        // Not open: both kinds are hidden, then the requested one opens. Open: it is hidden and
        // focus returns to the visualization view.
        if (ref == null) {
            hideSpotlight(null);
            openSpotlightView(visView);
        } else {
            hideSpotlight(spotlightType, visView);
            visView.setFocus();
        }

        return;
    }

    public static void hideSpotlight(VisualizationView upView) {
        hideSpotlight("com.allenex.infusion.gui.MapSpotlightView", upView);
        hideSpotlight("com.allenex.infusion.gui.MapFilterSpotlightView", upView);
    }

    /**
     * Hiding a view that is not open is skipped. The flag is cleared only when a view is passed,
     * even if nothing was hidden.
     */
    private static void hideSpotlight(String spotType, VisualizationView upView) {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

        IViewReference ref = page.findViewReference(spotType);
        if (ref != null) {
            page.hideView(ref);
        }
        if (upView != null) {
            upView.hasSpotlight(false);
        }
    }

    /**
     * The current type is looked up before the other kind is hidden. The view opens only if
     * missing. Hiding the map spotlight clears the flag, so the flag is set again at the end.
     */
    public static void ensureSpotlightOpened(VisualizationView visView) {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        String spotType = visView.getSpotlightHandler().getSpotlightType();
        IViewReference ref = page.findViewReference(spotType);

        if (spotType.equals("com.allenex.infusion.gui.MapSpotlightView")) {
            hideSpotlight("com.allenex.infusion.gui.MapFilterSpotlightView", null);
        } else {
            hideSpotlight("com.allenex.infusion.gui.MapSpotlightView", visView);
        }

        if (ref == null) {
            openSpotlightView(visView);
        }

        visView.hasSpotlight(true);
    }

    private static void openSpotlightView(VisualizationView visView) {

        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

        if (visView == null) {
            return;
        }
        // The flag is set before showView runs. A PartInitException only prints a stack trace and
        // skips the wiring.
        visView.hasSpotlight(true);

        String spotlightType = visView.getSpotlightHandler().getSpotlightType();
        try {
            page.showView(spotlightType);
        } catch (PartInitException e) {
            e.printStackTrace();
            return;
        }

        IViewPart part = page.findViewReference(spotlightType).getView(true);
        // Filter data is reset only when the visualization view has no filter handler, so an
        // existing handler's filter survives. Listener, visualization and filter are pushed before
        // the selection.
        if (part instanceof MapSpotlightView) {
            ((MapSpotlightView) part).setNotificationListener(visView);
            ((MapSpotlightView) part).updateVisualization(visView.getCurrentVisualization());
            if (!visView.hasFilterHandler()) {
                ((MapSpotlightView) part).resetFilterData(visView.getCurrentVisualization());
            }
            ((MapSpotlightView) part).updateFilter(visView.getCurrentVisualization(), false);
            ((MapSpotlightView) part).updateSelection(visView.getCurrentVisualization());

        } else if (part instanceof MapFilterSpotlightView) {
            ((MapFilterSpotlightView) part).setNotificationListener(visView);
            if (!visView.hasFilterHandler()) {
                ((MapFilterSpotlightView) part).resetFilterData(visView.getCurrentVisualization());
            }
            ((MapFilterSpotlightView) part).update(visView.getCurrentVisualization());
        }

    }

    /**
     * Returns null when there is no active page, when the current spotlight is not open, or when
     * its part is not an ISpotlightView. getView(true) restores the part if needed.
     */
    public static IViewListener getMapSpotlightViewListener(VisualizationView visView) {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        if (page == null) {
            return null;
        }
        IViewReference ref = page.findViewReference(visView.getSpotlightHandler().getSpotlightType());
        if (ref == null) {
            return null;
        }
        IViewPart part = ref.getView(true);
        if (part instanceof ISpotlightView) {
            return ((ISpotlightView) part).getListener();
        }
        return null;
    }

    public static void setFilterInSpotlight(String lRule, VisualizationView visView) {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        if (visView == null) {
            return;
        }
        AbstractVisualizationWithProgressMonitor currentVis = visView.getCurrentVisualization();

        // A null rule is stored as "" under the text key but as null under the rule key.
        currentVis.addData("filter_text_key", lRule == null ? "" : lRule);
        currentVis.addData("filter_rule_key", lRule);

        // Assumes the map spotlight view is open, because the reference is dereferenced and cast
        // without a check.
        MapSpotlightView part = (MapSpotlightView) page.findViewReference("com.allenex.infusion.gui.MapSpotlightView").getView(true);
        part.updateFilter(currentVis, true);
    }

}
