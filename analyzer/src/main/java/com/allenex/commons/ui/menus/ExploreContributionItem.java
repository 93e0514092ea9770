/*
 * Builds the Explore menu for one model entity: Complexity, Encapsulation, Coupling, Inheritance
 * and Cohesion submenus holding map visualizations and group listings. The entity comes from the
 * constructor for a context menu, or is re-read from the browser on each build. Nothing is
 * produced while the semaphore is red, for a null entity, or for a type outside the static list.
 * Each helper checks the current entity's type name per entry, so the same sequence yields
 * different entries per type. A trailing separator is appended only if some submenu got a
 * non-separator entry.
 */
package com.allenex.commons.ui.menus;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.ui.util.ViewUtil;
import com.allenex.infusion.handlers.rightclick.ShowGroup;
import com.allenex.infusion.handlers.rightclick.ShowVisualization;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * This class dynamically changes the number of elements in the
 * "Explore" sub-menu.
 */
public class ExploreContributionItem extends CompoundContributionItem {

	/**
	 * Entity the entries are built for. Every helper reads this field for its type checks, so
	 * createForEntity must set it before any helper runs.
	 */
	private AbstractEntityInterface entity;
	private boolean contextMenu = false;
	
	/**
	 * Entity type names for which any Explore entries are built. Subsystem is included only when
	 * the configure_subsystems customization property is true at class load.
	 */
	public static List<String> enabledForEntityTypesNames = new ArrayList<String>();
	
	static {
		enabledForEntityTypesNames.add("class");
		enabledForEntityTypesNames.add("module");
		enabledForEntityTypesNames.add("system");
		enabledForEntityTypesNames.add("method");
		if (UICustomizationManager.findBooleanProperty("configure_subsystems")) {
			enabledForEntityTypesNames.add("subsystem");
		}
		enabledForEntityTypesNames.add("function");
		enabledForEntityTypesNames.add("attribute");
	}
	
	public ExploreContributionItem () {
	}

	/**
	 * Used for context menus: with contextMenu true the given entity is kept instead of being
	 * replaced by the browser's current entity.
	 */
	public ExploreContributionItem(
			AbstractEntityInterface entity,
			boolean contextMenu) {
		this.entity = entity;
		this.contextMenu = contextMenu;
	}
	
	/**
	 * Constructor
	 * 
	 * @param id
	 *            Menu id
	 */
	public ExploreContributionItem(final String id) {
		super(id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
	 */
	protected IContributionItem[] getContributionItems() {
		// A red semaphore yields an empty menu without reading the browser entity.
		if (Semaphore.isRedLight()) {
			return new IContributionItem[0];
		}
		final ArrayList<IContributionItem> list = new ArrayList<IContributionItem>();
		
		list.addAll(createForEntity());

		return (IContributionItem[]) list
				.toArray(new IContributionItem[list.size()]);
	}

	public List<IContributionItem> createForEntity() {
		// Outside context menus the entity is refreshed on every build, so the menu follows the
		// browser selection.
		if (!contextMenu) {
			entity = ViewUtil.getCurrentEntityInBrowser();
		}
		List<IContributionItem> list = new ArrayList<IContributionItem>();
		if (entity == null) {
			return list;
		}
		
		if (!enabledForEntityTypesNames.contains(entity.getEntityType().getName())) {
			return list;
		}		
		
		{
			// Complexity

			MenuManager sub = addSubMenu("Complexity");
			list.add(sub);

			addQualityConcernSubMenu(sub, "ComplexitySkin", "ComplexitySkin");

			// Encapsulation

			sub = addSubMenu("Encapsulation");
			list.add(sub);

			addQualityConcernSubMenu(sub, "EncapsulationSkin", "MemberEncapsulationInternal");

			sub.add(new Separator());

			// This list is extended after the first entry, so the second entry is also offered for
			// attributes and variables while the first stays limited to the four types listed
			// here.
			List<String> lst = new ArrayList<String>();
			lst.add("class");
			lst.add("module");
			lst.add("method");
			lst.add("function");
			addShowGroupMenuEntry(sub, "Accessed external data",
			"external data accessed", lst);
			
			lst.add("attribute");
			lst.add("variable");
			addShowGroupMenuEntry(sub, "External operations accessing data",
			"external operations accessing data", lst);

			// Coupling

			sub = addSubMenu("Coupling");
			list.add(sub);

			addQualityConcernSubMenu(sub, "CouplingSkin", "MemberCouplingInternalOperation");

			sub.add(new Separator());

			List<String> lst1 = new ArrayList<String>();
			lst1.add("class");
			lst1.add("module");
			lst1.add("method");
			lst1.add("function");
			addShowGroupMenuEntry(sub, "Called external operations",
					"external operations called", lst1);
			addShowGroupMenuEntry(sub, "External caller operations",
					"external caller operations", lst1);

			// Inheritance

			sub = addSubMenu("Inheritance");
			list.add(sub);

			addQualityConcernSubMenuForInheritance(sub, "InheritanceSkin");

			sub.add(new Separator());

			List<String> lst2 = new ArrayList<String>();
			lst2.add("class");
			lst2.add("module");
			lst2.add("method");
			lst2.add("function");
			addShowGroupMenuEntry(sub, "Called hierarchy operations",
					"hierarchy methods called", lst2);			
			addShowGroupMenuEntry(sub, "Accessed hierarchy data",
					"hierarchy data accessed", lst2);
			addShowGroupMenuEntry(sub, "Hierarchy caller operations",
					"hierarchy caller methods", lst2);
			
			lst2.add("attribute");
			lst2.add("variable");
			addShowGroupMenuEntry(sub, "Hierarchy operations accessing data",
			"hierarchy methods accessing data", lst2);

			// Cohesion

			sub = addSubMenu("Cohesion");
			list.add(sub);

			List<String> lst3 = new ArrayList<String>();
			lst3.add("class");
			lst3.add("method");
			lst3.add("function");
			lst3.add("module");
			lst3.add("variable");
			lst3.add("attribute");
			// A system entity fails this check and the lst4 checks below, leaving Cohesion with
			// only its separator, which isEmpty ignores.
			if (lst3.contains(entity.getEntityType().getName())) {
				addQualityConcernSubMenu(sub, "CohesionSkin", "MemberCohesionInternal");
			}

			sub.add(new Separator());

			List<String> lst4 = new ArrayList<String>();
			lst4.add("class");
			lst4.add("module");
			lst4.add("method");
			lst4.add("function");
			addShowGroupMenuEntry(sub, "Called internal operations",
					"internal operations called", lst4);
			addShowGroupMenuEntry(sub, "Accessed internal data",
					"internal data accessed", lst4);
			addShowGroupMenuEntry(sub, "Internal caller operations",
					"internal caller operations", lst4);
			
			lst4.add("attribute");
			lst4.add("variable");
			addShowGroupMenuEntry(sub, "Internal operations accessing data",
			"internal operations accessing data", lst4);
		}

		// Add a separator
		if (!isEmpty(list)) {
			// Because isEmpty ignores separators, an entity whose submenus hold only separators
			// gets no trailing separator.
			list.add(new Separator());
		}

		return list;
	}

	/**
	 * Returns false at the first submenu entry that is not a Separator. An empty list, or one
	 * whose submenus hold only separators, counts as empty. Items that are not MenuManagers are
	 * not inspected.
	 */
	private boolean isEmpty(List<IContributionItem> list) {
		for (IContributionItem i : list) {
			if (i instanceof MenuManager) {
				for (IContributionItem j : ((MenuManager) i).getItems()) {
					if ((j instanceof Separator)) {
						continue;
					}
					else {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Adds the map entries for one quality concern. Take a method entity with mapType and
	 * metricLabel both ComplexitySkin: the first two maps are skipped because the type is not
	 * system, and the else branch applies. There, Class Map opens a CapsuleMap of the owning class
	 * with the method as dependee. CohesionSkin leaves out the derived package and inheritance
	 * maps.
	 */
	private void addQualityConcernSubMenu(MenuManager sub, String mapType, String metricLabel) {
		List<String> lst = new ArrayList<String>();
		lst.add("system");

		addVizualization(sub, "Package Map", entity, "PackageMap", mapType, lst);
		addVizualization(sub, "Inheritance Map", entity, "InheritanceMap", mapType, lst);
		
		if (entity.hasEntityType("module") || entity.hasEntityType("function")) {
			
			List<String> lst2 = new ArrayList<String>();
			lst2.add("module");
			lst2.add("function");
			
			if (entity.hasEntityType("function")) {
				// For a function the capsule map is drawn for its owning module using metricLabel
				// rather than mapType, with the function passed as dependee.
				addVizualization(sub, "Module Map", entity.belongsTo("module"), "CapsuleMap", metricLabel, entity, lst2);
			}
			else {
				addVizualization(sub, "Module Map", "CapsuleMap", mapType, entity, lst2);
				if (!mapType.equals("CohesionSkin")) {
					addVizualization(sub, "Package Map", "DerivedPackageMap", mapType, entity, lst2);
				}				
			}
		}
		else {
			List<String> lst2 = new ArrayList<String>();
			lst2.add("class");
			lst2.add("method");

			if (entity.hasEntityType("method")) {
				addVizualization(sub, "Class Map", entity.belongsTo("class"), "CapsuleMap", metricLabel, entity, lst2);	
			}
			else {
				addVizualization(sub, "Class Map", "CapsuleMap", mapType, entity, lst2);
				if (!mapType.equals("CohesionSkin")) {
					addVizualization(sub, "Package Map", "DerivedPackageMap", mapType, entity, lst2);
				}
				if (!mapType.equals("CohesionSkin")) {
					addVizualization(sub, "Inheritance Map", "DerivedInheritanceMap", mapType, entity, lst2);
				}
			}
		}
	}
	
	/**
	 * Inheritance variant: only the Inheritance Map goes to system entities, and the derived maps
	 * are not filtered by mapType. A method's class map always uses MemberHierarchyInternal as its
	 * metric.
	 */
	private void addQualityConcernSubMenuForInheritance(MenuManager sub, String mapType) {
		List<String> lst = new ArrayList<String>();
		lst.add("system");

		addVizualization(sub, "Inheritance Map", entity, "InheritanceMap", mapType, lst);
		
		if (entity.hasEntityType("module") || entity.hasEntityType("function")) {
			
			List<String> lst2 = new ArrayList<String>();
			lst2.add("module");
			lst2.add("function");
			
			if (entity.hasEntityType("function")) {
				addVizualization(sub, "Module Map", entity.belongsTo("module"), "CapsuleMap", mapType, entity, lst2);
			}
			else {
				addVizualization(sub, "Module Map", "CapsuleMap", mapType, entity, lst2);
				addVizualization(sub, "Package Map", "DerivedPackageMap", mapType, entity, lst2);
			}
		}
		else {
			List<String> lst2 = new ArrayList<String>();
			lst2.add("class");
			lst2.add("method");

			if (entity.hasEntityType("method")) {
				addVizualization(sub, "Class Map", entity.belongsTo("class"), "CapsuleMap", "MemberHierarchyInternal", entity, lst2);	
			}
			else {
				addVizualization(sub, "Inheritance Map", "DerivedInheritanceMap", mapType, entity, lst2);
				addVizualization(sub, "Class Map", "CapsuleMap", mapType, entity, lst2);				
			}
		}
	}

	private MenuManager addSubMenu(
			final String label) {
		MenuManager subMenu = new MenuManager(label);
		return subMenu;
	}

	/**
	 * Uses the field entity as the initial entity of the visualization.
	 */
	private void addVizualization(
			MenuManager subMenu, String label, String mapType, String metricLabel,
			AbstractEntityInterface dependee, List<String> enabledForEntityTypesNames) {
		addVizualization(subMenu, label, entity, mapType, metricLabel, dependee, enabledForEntityTypesNames);
	}
	
	/**
	 * Passes the initial entity also as dependee.
	 */
	private void addVizualization(
			MenuManager subMenu, String label, 
			AbstractEntityInterface initialEntity,
			String mapType, 
			String metricLabel,
			List<String> enabledForEntityTypesNames) {
		addVizualization(subMenu, label,
				initialEntity,  mapType, metricLabel,
				initialEntity, enabledForEntityTypesNames);
	}


	/**
	 * The visibility check reads the field entity's type, not initialEntity, so a map built for an
	 * owning class or module still appears for the method or function being explored.
	 */
	private void addVizualization(
			MenuManager subMenu, String label, 
			AbstractEntityInterface initialEntity,
			String mapType, 
			String metricLabel,
			AbstractEntityInterface dependee,
			List<String> enabledForEntityTypesNames) {
		ShowVisualization vizualization = new ShowVisualization(initialEntity,
				mapType, metricLabel, dependee);
		vizualization.setText(label);
		if (enabledForEntityTypesNames.contains(entity.getEntityType().getName())) {
			subMenu.add(vizualization);			
		}
	}

	/**
	 * Adds a group entry only for the listed entity types, labelled with its distinct size. For
	 * example, text Called external operations with 3 distinct members gives "Called external
	 * operations (3)". A group with no members is shown disabled.
	 */
	private void addShowGroupMenuEntry(MenuManager subMenu, String text,
			String groupName, List<String> validEntities) {

		if (validEntities.contains(entity.getEntityType().getName())) {

			ShowGroup sg = new ShowGroup(entity, text, groupName);
	
			subMenu.add(sg);
			GroupEntity foundGroup = entity.getGroup(groupName).distinct();
			sg.setEnabled(foundGroup.size() > 0);
			sg.setText(sg.getText()+ " ("+ foundGroup.size()+")");
		}
	}
}
