/*
 * Builds the Inspect menu listing design flaws of one model entity. Packages and systems get their
 * flaws in a Design Flaws submenu; other allowed types get them added directly. The entity's own
 * flaws come first, then groups of flawed entities found recursively beneath it. Systems also get
 * Package Map and, for Java or C++ models, Inheritance Map entries. Group actions open the group
 * explorer view, and disabled "No design flaws" placeholders mark empty results.
 */
package com.allenex.commons.ui.menus;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.ui.util.ViewUtil;
import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.infusion.handlers.rightclick.SelectionListenerImplementation;
import com.allenex.infusion.handlers.rightclick.ShowVisualization;
import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * This class dynamically changes the number of elements in the "Inspect" sub-menu.
 */
public class InspectContributionItem extends CompoundContributionItem {

	/**
	 * Entity the menu is built for. Every helper reads it, so getContributionItems sets it first.
	 */
	private AbstractEntityInterface entity;
	private boolean contextMenu = false;

	/**
	 * Entity type names that get an Inspect menu. Subsystem is included only if
	 * configure_subsystems is true at class load.
	 */
	public static List<String> enabledForEntityTypesNames = new ArrayList<String>();
	
	static {
		enabledForEntityTypesNames.add("class");
		enabledForEntityTypesNames.add("module");
		enabledForEntityTypesNames.add("system");
		if (UICustomizationManager.findBooleanProperty("configure_subsystems")) {
			enabledForEntityTypesNames.add("subsystem");
		}
		enabledForEntityTypesNames.add("package");
		enabledForEntityTypesNames.add("method");
		enabledForEntityTypesNames.add("function");
	}

	/**
	 * Constructor
	 * 
	 */
	public InspectContributionItem() {
	}

	/**
	 * Constructor
	 * 
	 */
	public InspectContributionItem(AbstractEntityInterface entity, boolean contextMenu) {
		this.entity = entity;
		this.contextMenu = contextMenu;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
	 */
	protected IContributionItem[] getContributionItems() {
		// The browser entity is refreshed before the semaphore check, so a red light still updates
		// the field.
		if (!contextMenu) {
			entity = ViewUtil.getCurrentEntityInBrowser();
		}
		if (Semaphore.isRedLight()) {
			return new IContributionItem[0];
		}
		final List<IContributionItem> list = new ArrayList<IContributionItem>();
		if (entity == null) {
			return (IContributionItem[]) list.toArray(new IContributionItem[list.size()]);
		}

		if (!enabledForEntityTypesNames.contains(entity.getEntityType().getName())) {
			return (IContributionItem[]) list.toArray(new IContributionItem[list.size()]);
		}

		if (entity.hasEntityType("package") || entity.hasEntityType("system")) {
			// Design Flaws aggregated as sub-menu
			MenuManager sub = addSubMenu("Design Flaws");

			list.add(sub);

			addDesignFlawsSubMenu(sub);

			// An empty submenu stays in the list; the disabled placeholder is added beside it.
			if (sub.getItems().length == 0) {
				list.add(new ActionContributionItem(new Action("No design flaws") {
					public boolean isEnabled() {
						return false;
					}
				}));
			}
		}
		else {
			// Design Flaws directly
			addDesignFlawsDirectly(list);
		}

		if (entity.hasEntityType("system")) {
			addFlawedEntitiesSubMenuMaps(list, "DesignFlawsSkin");
		}

		return (IContributionItem[]) list.toArray(new IContributionItem[list.size()]);
	}

	/**
	 * Fills the list with flaws of the entity itself, then with groups of flawed elements beneath
	 * it. Each instance flaw action gets the flaw name with spaces removed as its key, e.g. "Long
	 * Name" becomes "LongName".
	 */
	private void addDesignFlawsDirectly(List<IContributionItem> list) {
		Collection<String> instanceSpecificFlaws = QDIUtil.getAllFlawsForEntity(entity, entity
				.satisfiesCondition("is test"));

		for (String flaw : instanceSpecificFlaws) {
			IAction flawAction = addAction(entity, flaw, flaw.replaceAll(" ", ""));
			flawAction.setImageDescriptor(ImageUtil.getImageDescriptor("summary.gif"));
			list.add(new ActionContributionItem(flawAction));
		}

		boolean separatorAdded = false;

		Collection<QDIGroup> flaws = QDIUtil.getAllFlawsForEntityRecursively(entity);

		for (QDIGroup gr : flaws) {
			String flawName = gr.getRule();
			GroupEntity group = gr.getGroup();
			String entityName = group.getEntityTypeOfElements().getName();
			// Groups containing the entity itself are skipped, so only flaws of other elements are
			// listed. A single separator goes before the first listed group of methods or
			// functions.
			if (!group.isInGroup(entity)) {
				if (!separatorAdded) {
					if (entityName.equals("method") || entityName.equals("function")) {
						list.add(new Separator());
						separatorAdded = true;
					}
				}
				Action show = addShowGroupMenuEntry(flawName, group);
				list.add(new ActionContributionItem(show));
			}
		}

		// Reached with an empty list only when neither loop added an item, since the caller passes
		// a fresh list.
		if (list.isEmpty()) {
			if (entity.hasEntityType("subsystem")) {
				// Design Flaws aggregated as sub-menu
				MenuManager sub = addSubMenu("Design Flaws");
				list.add(sub);
				
				addDesignFlawsSubMenu(sub);

				if (sub.getItems().length == 0) {
					list.add(new ActionContributionItem(new Action("No design flaws") {
						public boolean isEnabled() {
							return false;
						}
					}));
				}
			} else {
				list.add(new ActionContributionItem(new Action("No design flaws") {
					public boolean isEnabled() {
						return false;
					}
				}));
			}
			
		}
	}

	/**
	 * Same recursive group listing as in addDesignFlawsDirectly, but added to the submenu.
	 */
	private void addDesignFlawsSubMenu(MenuManager sub) {

		boolean separatorAdded = false;

		Collection<QDIGroup> flaws = QDIUtil.getAllFlawsForEntityRecursively(entity);

		for (QDIGroup gr : flaws) {
			String flawName = gr.getRule();
			GroupEntity group = gr.getGroup();
			String entityName = group.getEntityTypeOfElements().getName();
			if (!group.isInGroup(entity)) {
				if (!separatorAdded) {
					if (entityName.equals("method") || entityName.equals("function")) {
						sub.add(new Separator());
						separatorAdded = true;
					}
				}
				Action show = addShowGroupMenuEntry(flawName, group);
				sub.add(show);
			}
		}
	}

	/**
	 * Builds, without adding, an action labelled with the flaw name and group size, e.g. "X (4)".
	 * The action is disabled for an empty group.
	 */
	private Action addShowGroupMenuEntry(final String flawName, final GroupEntity theGroup) {
		Action show = new Action(flawName + " (" + theGroup.size() + ")") {

			public void run() {
				IWorkbenchPage page;
				try {
					page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					// The view is first created without activation, so its label, contents and
					// severity column are set before the second showView activates it.
					IViewPart flawsRealizedViewPart = page.showView(
							"com.allenex.commons.groupexplorerview",
							GroupExplorerView.DESIGN_FLAWS_ID, IWorkbenchPage.VIEW_CREATE);
					if (flawsRealizedViewPart instanceof GroupExplorerView) {
						GroupExplorerView grv = (GroupExplorerView) flawsRealizedViewPart;
						grv.setLabel(flawName);
						
						grv.update(theGroup, true);
						
						// add the severity metric as a column
						grv.addColumn(UICustomizationManager
								.findProperty("severity_metric"), false);
						
						page.showView(
								"com.allenex.commons.groupexplorerview",
								GroupExplorerView.DESIGN_FLAWS_ID, IWorkbenchPage.VIEW_ACTIVATE);
						
					}
				} catch (PartInitException e) {
					// If the view fails to open, the stack trace is printed and the action ends
					// without effect.
					e.printStackTrace();
				}
			}

		};
		show.setEnabled(theGroup.size() > 0);
		show.setImageDescriptor(ImageUtil.getImageDescriptor("group.gif"));
		return show;
	}

	/**
	 * Called only for systems. Both maps use entity as initial entity and are offered only when
	 * its type is system, subsystem or package.
	 */
	private void addFlawedEntitiesSubMenuMaps(List<IContributionItem> list, String selectedMetricLabel) {
		List<String> lst3 = new ArrayList<String>();
		lst3.add("system");
		lst3.add("subsystem");
		lst3.add("package");
		addVizualization(list, "Package Map", entity, "PackageMap", selectedMetricLabel, lst3);
		if (DefaultModelRepository.getModelRepository().isJava() || DefaultModelRepository.getModelRepository().isCpp()) {
			addVizualization(list, "Inheritance Map", entity, "InheritanceMap",
					selectedMetricLabel, lst3);
		}
	}

	private MenuManager addSubMenu(final String label) {
		MenuManager subMenu = new MenuManager(label);
		return subMenu;
	}

	private ShowVisualization addVizualization(List<IContributionItem> list, String label,
			AbstractEntityInterface initialEntity, String mapType, String metricLabel,
			List<String> enabledForEntityTypesNames) {
		return addVizualization(list, label, initialEntity, mapType, metricLabel, initialEntity,
				enabledForEntityTypesNames);
	}

	/**
	 * Returns the action even when the type check leaves it out of the list; the callers here
	 * ignore the return value.
	 */
	private ShowVisualization addVizualization(List<IContributionItem> list, String label,
			AbstractEntityInterface initialEntity, String mapType, String metricLabel,
			AbstractEntityInterface dependee, List<String> enabledForEntityTypesNames) {
		ShowVisualization vizualization = new ShowVisualization(initialEntity, mapType,
				metricLabel, dependee);
		vizualization.setText(label);
		if (enabledForEntityTypesNames.contains(entity.getEntityType().getName())) {
			list.add(new ActionContributionItem(vizualization));
		}
		return vizualization;
	}

	/**
	 * Wraps the flaw in a SelectionListenerImplementation keyed by key, with flawName as its text.
	 */
	private Action addAction(AbstractEntityInterface entity, String flawName, final String key) {
		Action action = new SelectionListenerImplementation(entity, key);
		action.setText(flawName);
		return action;
	}

}
