/*
 * Finds the entity the user is working with in a summary view, a group explorer view or a
 * visualization view. The methods without an event go through PlatformUI and return null when the
 * workbench, window or active page is missing. The event variants take the active part from the
 * handler event. Each method returns null when no matching view is found.
 */
package com.allenex.commons.ui.util;

import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.views.VisualizationView;
import com.allenex.infusion.views.VisualizationViewsUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class ViewUtil {

	/**
	 * used by action/handler to get the current entity in Summary View, if
	 * this view is open in the active page
	 */
	public static AbstractEntityInterface getCurrentEntityInBrowser() {
		if (PlatformUI.getWorkbench() != null && PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null &&
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() != null) {
			// findView looks the view up by id, so this works whenever the summary view is open in
			// the page, even if it is not the active part. A null result fails the instanceof
			// check below.
			IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.findView("com.allenex.commons.summaryview");
			if (view instanceof SummaryView) {
				SummaryView aSourceCrawlerView = (SummaryView) view;
				return aSourceCrawlerView.getCurrentEntity();
			}
		}
		return null;
	}

	/**
	 * used by action/handler to get selected entity in Group Explorer View or
	 * in the visible visualization, if one of these views is active
	 * 
	 * @param event
	 */
	public static AbstractEntityInterface getCurrentEntityInGroupExplorer(ExecutionEvent event) {

		AbstractEntityInterface selectedEntity = null;
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		// For a visualization view, the lookup does not cast the active part; it asks
		// VisualizationViewsUtil for the visible visualization instead.
		if (activePart instanceof GroupExplorerView) {
			GroupExplorerView ge = (GroupExplorerView) activePart;
			selectedEntity = ge.getSelectedEntity();
		} else if (activePart instanceof VisualizationView) {
			return getCurrentEntityInVisualization();
		}

		return selectedEntity;
	}

	public static AbstractEntityInterface getCurrentEntityInVisualization() {
		VisualizationView visibleVisualizationView = VisualizationViewsUtil.getVisibleVisualizationView();
		if (visibleVisualizationView != null) {
			return visibleVisualizationView.getCurrentEntity();
		}
		return null;
	}

	/**
	 * used by info/handler to get the selected entity in the active view
	 * (Summary, Visualization or Group Explorer)
	 */
	public static AbstractEntityInterface getCurrentSelectedEntity() {
		if (PlatformUI.getWorkbench() == null || PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null ||
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() == null) {
			return null;
		}
		// Only the active part is considered here, unlike getCurrentEntityInBrowser, which finds
		// the summary view even when it is not focused.
		IWorkbenchPart activePart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
		if (activePart instanceof SummaryView) {
			SummaryView aSourceCrawlerView = (SummaryView) activePart;
			return aSourceCrawlerView.getCurrentEntity();
		} else if (activePart instanceof VisualizationView) {
			VisualizationView visibleVisualizationView = (VisualizationView) activePart;
			return visibleVisualizationView.getCurrentEntity();
		} else if (activePart instanceof GroupExplorerView) {
			GroupExplorerView groupExplorerView = (GroupExplorerView) activePart;
			return groupExplorerView.getSelectedEntity();
		}

		return null;
	}

	/**
	 * The lookup is the same as in getCurrentEntityInGroupExplorer, so an active summary view
	 * yields null through this event-based variant.
	 */
	public static AbstractEntityInterface getCurrentSelectedEntity(ExecutionEvent event) {

		AbstractEntityInterface selectedEntity = null;
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		if (activePart instanceof GroupExplorerView) {
			GroupExplorerView ge = (GroupExplorerView) activePart;
			selectedEntity = ge.getSelectedEntity();
		} else if (activePart instanceof VisualizationView) {
			return getCurrentEntityInVisualization();
		}

		return selectedEntity;
	}

}
