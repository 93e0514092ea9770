/*
 * Opens and fills Eclipse workbench views in response to string commands sent from outside the
 * workbench, such as a browser page. dispatch picks a branch by command name and reads its
 * arguments by position. It uses the active page of the active workbench window. Group explorer
 * commands first create their view without activating it, then fill it, then activate it. Each
 * such command uses its own secondary view id, so separate instances can stay open side by side. A
 * command that matches no branch does nothing.
 */
package com.allenex.commons.views.summary;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.views.VisualizationViewsUtil;
import com.allenex.infusion.views.designProperties.DesignPropertiesView;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Handles dispatch of external commands for opening views. This currently
 * supports non-Eclipse platforms (such as a web browser).
 * 
 */
public class OpenViewDispatchCommand {
	/**
	 * Handles dispatch of external commands. This method is primarily used to
	 * communicate with a web browser.
	 * 
	 * @param entity the entity the view is opened for
	 * @param command the name of the view to open
	 * @param args the command arguments
	 */
	public static void dispatch(AbstractEntityInterface entity, String command,
			List<Object> args) {
		// getActiveWorkbenchWindow returns null off the UI thread or when no window is active, so
		// this must run on the UI thread.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// designProperties needs exactly one argument; with any other count it falls through every
		// branch and nothing happens.
		if (command.equals("designProperties")
				&& args.size() == 1) {
			try {
				// Showing the view first creates it, so the findViewReference lookup below can
				// resolve the part.
				page.showView("com.allenex.infusion.views.DesignPropertiesView",
						"design properties", IWorkbenchPage.VIEW_ACTIVATE);
				IViewPart propertiesView = page.findViewReference("com.allenex.infusion.views.DesignPropertiesView", "design properties")
						.getView(true);
				if (propertiesView instanceof DesignPropertiesView) {
					DesignPropertiesView designPropertiesView = (DesignPropertiesView) propertiesView;
					String name = (String) args.get(0);
					// The title turns "And" into " & ", e.g. "SizeAndComplexity" becomes "Size &
					// Complexity", while executed receives the unchanged name.
					designPropertiesView.setViewName(name.replace("And", " & "));
					designPropertiesView.executed(entity, name);
					page.showView("com.allenex.infusion.views.DesignPropertiesView",
							"design properties", IWorkbenchPage.VIEW_ACTIVATE);
				}
			} catch (PartInitException e) {
				e.printStackTrace();
			}
		} else if (command.equals("visualization")) {
			// Arguments are read by position as String, String, entity, String. A shorter list
			// throws IndexOutOfBoundsException, and a wrong type throws ClassCastException.
			VisualizationViewsUtil.showView(entity, (String) args.get(0), (String) args.get(1),
					(AbstractEntityInterface) args.get(2), (String) args.get(3));
		} else if (command.equals(GroupExplorerView.DESIGN_FLAWS_ID)) {
			try {
				// VIEW_CREATE builds the part without bringing it forward, so it can be filled
				// before the VIEW_ACTIVATE call below shows it.
				IViewPart view = page.showView(
						"com.allenex.commons.groupexplorerview",
						GroupExplorerView.DESIGN_FLAWS_ID,
						IWorkbenchPage.VIEW_CREATE);

				if (view instanceof GroupExplorerView) {
					GroupExplorerView exploreView = (GroupExplorerView) view;
					exploreView.setLabel("Design Flaws");
					Collection<QDIGroup> groups = null;

					if (args != null) {
						// The first argument names the group to display; a null list falls back to
						// "Quality Deficit Index".
						exploreView.update((String) args.get(0), entity);
					} else
						exploreView.update("Quality Deficit Index",
								entity);
					exploreView.addColumn("Design Flaw Severity", false);

					page.showView(
							"com.allenex.commons.groupexplorerview",
							GroupExplorerView.DESIGN_FLAWS_ID,
							IWorkbenchPage.VIEW_ACTIVATE);
				}
			} catch (PartInitException e) {
				e.printStackTrace();
			}
		} else if(command.equals("aggregatedDesignFlaws")){
			try {
				page.showView("com.allenex.commons.groupexplorerview",
						"aggregatedDesignFlaws", IWorkbenchPage.VIEW_CREATE);
				
				// getView(false) returns only an already created part and does not restore it; a
				// null result fails the instanceof check, and the view is left unfilled.
				IViewPart designFlawsView = page.findViewReference("com.allenex.commons.groupexplorerview", "aggregatedDesignFlaws")
						.getView(false);
				if (designFlawsView instanceof GroupExplorerView) {
					GroupExplorerView exploreView = (GroupExplorerView) designFlawsView;
					exploreView.setLabel("Design Flaws by category");
					Collection<QDIGroup> groups = null;

					if (args != null) {
						exploreView.update((String) args.get(0), entity);
					} else
						exploreView.update("Quality Deficit Index",
								entity);
					exploreView.addColumn("Design Flaw Severity", false);

					page.showView(
							"com.allenex.commons.groupexplorerview",
							"aggregatedDesignFlaws",
							IWorkbenchPage.VIEW_ACTIVATE);
				}
			} catch (PartInitException e) {
				e.printStackTrace();
			}
			
		} else if(command.equals("mixedFlawedEntities")){

			try {
				IViewPart view = page.showView("com.allenex.commons.groupexplorerview", "mixedFlawedEntities", IWorkbenchPage.VIEW_CREATE);
						

				if (view instanceof GroupExplorerView) {
					GroupExplorerView exploreView = (GroupExplorerView) view;
					exploreView.setLabel("Flawed entities");

					// Collects flaw groups for the entity recursively and merges their entities
					// into one new, initially empty group.
					Collection<QDIGroup> qdiGroups = QDIUtil.getAllFlawsForEntityRecursively(entity);
					GroupEntity mixedFlaws = new GroupEntity(new ArrayList<AbstractEntityInterface>());
					for(QDIGroup group : qdiGroups)	{
						GroupEntity flawedEntities = group.getGroup();
						Map<String, Integer> flawMetrics = QDIUtil
								.getDesignFlawCategories(group.getRule());
						// removeAll on the key set deletes matching keys from the returned map and
						// reports whether any category of this rule appears in args. For args
						// ["Cohesion"], groups with that category are kept and others are skipped.
						// Null or empty args keep every group.
						if (args != null && flawMetrics.keySet().removeAll(args))
							mixedFlaws.addAllDistinct(flawedEntities);
						else if (args != null && args.size() != 0)
							continue;
						else
							mixedFlaws.addAllDistinct(flawedEntities);
					}

					exploreView.updateAndAddColumns(mixedFlaws,
							new ArrayList<String>(), "Flawed entities");

					// With exactly one category the label becomes, e.g., "Cohesion Flaws",
					// replacing "Flawed entities".
					if (args != null && args.size() == 1)
						exploreView.setLabel(args.get(0) + " Flaws");

					// The column's metric name comes from the "severity_metric" customization
					// property.
					exploreView.addColumn(
							UICustomizationManager
									.findProperty("severity_metric"),
							true);

					page.showView("com.allenex.commons.groupexplorerview", "mixedFlawedEntities", IWorkbenchPage.VIEW_ACTIVATE);
				}
			} catch (PartInitException e) {
				e.printStackTrace();
			}
		}

	}
}
