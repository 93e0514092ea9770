/*
 * Builds the entries of a dynamic Navigate menu for one model entity. For a context menu the
 * entity is the one passed in; otherwise it is the entity currently selected in the browser.
 * getContributionItems runs on each menu fill and chains the helpers: container entries come from
 * findSupertypes via BelongsToAction, contained-group entries come from findSubtypes, and
 * flawed-entity group entries and a Design Flaw Maps submenu follow. The helpers read the shared
 * entity field, so getContributionItems must set it before they run. Actions that open a view
 * first create the group explorer without focus, configure it, and then show it again to activate
 * it.
 */
package com.allenex.commons.ui.menus;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.ui.util.ViewUtil;
import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.gui.icons.IIconRepository;
import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.infusion.handlers.ContainedAndContainerEntitiesHelper;
import com.allenex.infusion.handlers.rightclick.ShowVisualization;
import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.utils.html.HTMLString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

public class NavigateContributionItem extends CompoundContributionItem {
    /**
     * The entity whose menu is built. For the browser menu it is replaced on every fill, and the
     * helper methods read it directly instead of taking it as an argument.
     */
    private AbstractEntityInterface entity = null;
    /**
     * Distinguish between Explorer view ("Navigate") menu and contextual popup ("Navigate") menu
     */
    private boolean contextMenu;

    public NavigateContributionItem(AbstractEntityInterface entity, boolean contextMenu) {
        super();
        this.entity = entity;
        this.contextMenu = contextMenu;
    }

    public NavigateContributionItem() {
        super();
    }

    public NavigateContributionItem(String id) {
        super(id);
    }

    @Override
    protected IContributionItem[] getContributionItems() {
        // While the semaphore reports red, the menu is left empty instead of reading the model.
        if (Semaphore.isRedLight()) return new IContributionItem[0];

        List<IContributionItem> items = new ArrayList<IContributionItem>();

        // Outside a context menu the browser selection always wins. Inside one it is used only as
        // a fallback when no entity was given, so a null entity still yields a menu if something
        // is selected.
        if (!contextMenu) {
            entity = ViewUtil.getCurrentEntityInBrowser();
        }
        if (entity == null) {
            entity = ViewUtil.getCurrentEntityInBrowser();
        }

        if (entity != null) {
            List<IContributionItem> navigateUpItems = createShowContainerAction(entity);
            List<IContributionItem> containedEntityItems = createOpenGroupAction(entity);
            if (navigateUpItems != null) items.addAll(navigateUpItems);
            // A separator goes between the two groups only when both are non-empty, so a type with
            // no containers or no contained types gets no stray divider.
            if (navigateUpItems.size() > 0 && containedEntityItems.size() > 0) {
                items.add(new Separator());
            }
            if (containedEntityItems != null) items.addAll(containedEntityItems);
            // A trailing separator is added only when the last item is not already one and the
            // entity's type name is listed by InspectContributionItem. This sets the flawed-entity
            // entries appended next apart from the navigation entries.
            if (items.size() > 0 && !(items.get(items.size() - 1) instanceof Separator) &&
                    InspectContributionItem.enabledForEntityTypesNames.contains(entity.getEntityType().getName()))
                items.add(new Separator());
            addFlawedEntitiesSubMenu(items);
        }
        return items.toArray(new IContributionItem[items.size()]);
    }

    @SuppressWarnings("static-access")
    private void addFlawedEntitiesSubMenu(List<IContributionItem> items) {

        List<String> groupableEntityTypesNames = new ArrayList<String>();
        groupableEntityTypesNames.add("system");
        groupableEntityTypesNames.add("subsystem");
        groupableEntityTypesNames.add("package");

        if ((DefaultModelRepository.getModelRepository().isJava()) ||
                (DefaultModelRepository.getModelRepository().isCpp())) {
            if (groupableEntityTypesNames.contains(entity.getEntityType().getName()))
                items.add(new ActionContributionItem(createOpenGroupExplorerWithFlawedEntities("classes", entity, "flawedEntities", "class")));
            groupableEntityTypesNames.add("class");
            if (groupableEntityTypesNames.contains(entity.getEntityType().getName()))
                items.add(new ActionContributionItem(createOpenGroupExplorerWithFlawedEntities("methods", entity, "flawedEntities", "method")));
        }
        if ((DefaultModelRepository.getModelRepository().isC()) ||
                (DefaultModelRepository.getModelRepository().isCpp())) {
            if (groupableEntityTypesNames.contains(entity.getEntityType().getName()))
                items.add(new ActionContributionItem(createOpenGroupExplorerWithFlawedEntities("modules", entity, "flawedEntities", "module")));
            groupableEntityTypesNames.add("module");
            if (groupableEntityTypesNames.contains(entity.getEntityType().getName()))
                items.add(new ActionContributionItem(createOpenGroupExplorerWithFlawedEntities("functions", entity, "flawedEntities", "function")));
        }
        // Package, subsystem and system entities get no map submenu. Every other entity gets one,
        // which stays empty when addFlawedEntitiesSubMenuMaps adds nothing for its type.
        if (!entity.hasEntityType("package") && !entity.hasEntityType("subsystem") && !entity.hasEntityType("system")) {
            MenuManager subMenu = addSubMenu("Design Flaw Maps");
            items.add(subMenu);
            addFlawedEntitiesSubMenuMaps(subMenu, "DesignFlawsSkin");
        }
    }

    private MenuManager addSubMenu(String title) {
        MenuManager subMenu = new MenuManager(title);
        return subMenu;
    }

    /**
     * Fills the map submenu. Class and method entities get class-based maps, and module and
     * function entities get module-based maps. A method or function shows the map of its
     * containing class or module rather than itself. An entity whose type name is not in the
     * branch's supported list gets no entries, because addVizualization filters on that list.
     */
    private void addFlawedEntitiesSubMenuMaps(MenuManager subMenu, String skin) {
        List<String> groupableEntityTypesNames = new ArrayList<String>();

        groupableEntityTypesNames.add("system");
        groupableEntityTypesNames.add("subsystem");
        groupableEntityTypesNames.add("package");


        if (!entity.hasEntityType("module") && !entity.hasEntityType("function")) {

            List<String> supportedEntitiesTypes = new ArrayList<String>();
            supportedEntitiesTypes.add("class");
            supportedEntitiesTypes.add("method");
            if (entity.hasEntityType("method")) {
                addVizualization(subMenu, "Class Map", entity.belongsTo("class"),
                        "CapsuleMap", skin, entity, supportedEntitiesTypes);
            } else {
                addVizualization(subMenu, "Class Map", "CapsuleMap",
                        skin, entity, supportedEntitiesTypes);
                addVizualization(subMenu, "Package Map", "DerivedPackageMap",
                        skin, entity, supportedEntitiesTypes);
                addVizualization(subMenu, "Inheritance Map", "DerivedInheritanceMap",
                        skin, entity, supportedEntitiesTypes);
            }
        } else {

            List<String> supportedEntitiesTypes = new ArrayList<String>();
            supportedEntitiesTypes.add("module");
            supportedEntitiesTypes.add("function");
            if (entity.hasEntityType("function")) {
                addVizualization(subMenu, "Module Map", entity.belongsTo("module"),
                        "CapsuleMap", skin, entity, supportedEntitiesTypes);
            } else {
                addVizualization(subMenu, "Package Map", "DerivedPackageMap",
                        skin, entity, supportedEntitiesTypes);
                addVizualization(subMenu, "Module Map", "CapsuleMap",
                        skin, entity, supportedEntitiesTypes);
            }
        }
        List<String> supportedEntitiesTypes = new ArrayList<String>();
        supportedEntitiesTypes.add("system");
        supportedEntitiesTypes.add("subsystem");
        supportedEntitiesTypes.add("package");
    }

    /**
     * Shortcut that visualizes the field entity itself rather than a separate target.
     */
    private void addVizualization(MenuManager subMenu, String label, String vizName, String skin,
                                  AbstractEntityInterface supportedEntity, List<String> supportedEntitiesTypes) {
        addVizualization(subMenu, label, entity, vizName, skin, supportedEntity, supportedEntitiesTypes);
    }

    /**
     * Builds the visualization action for vizEntity but adds it only when the field entity's type
     * name is in supportedEntitiesTypes; otherwise the action is dropped. This lets callers
     * request every map and leave the pruning to this check.
     */
    private void addVizualization(MenuManager subMenu, String label,
                                  AbstractEntityInterface vizEntity,
                                  String vizName, String skin,
                                  AbstractEntityInterface supportedEntity,
                                  List<String> supportedEntitiesTypes) {
        ShowVisualization openVisualizationAction = new ShowVisualization(vizEntity, vizName, skin, supportedEntity);
        openVisualizationAction.setText(label);
        if (supportedEntitiesTypes.contains(entity.getEntityType().getName()))
            subMenu.add(openVisualizationAction);
    }


    @SuppressWarnings({"unchecked"})
    private IAction createOpenGroupExplorerWithFlawedEntities(String label, final AbstractEntityInterface aei, final String viewId, final String groupedEntitiesTypeName) {

        Collection<QDIGroup> flaws = QDIUtil.getAllFlawsForEntityRecursively(aei);
        final GroupEntity groupEntity = new GroupEntity(new ArrayList());
        for (QDIGroup flaw : flaws) {
            if (groupedEntitiesTypeName.equals(flaw.getGroup().getEntityTypeOfElements().getName())) {
                groupEntity.addAllDistinct(flaw.getGroup());
            } else if (groupedEntitiesTypeName.equals("class") && flaw.getGroup().getEntityTypeOfElements().getName().equals("method") ||
                    groupedEntitiesTypeName.equals("module") && flaw.getGroup().getEntityTypeOfElements().getName().equals("function")) {
                groupEntity.addAllDistinct(flaw.getGroup().belongsTo(groupedEntitiesTypeName));
            }
        }
        Action openGroupExplorerAction = new Action("Flawed " + label + " ("
                + groupEntity.size() + ")") {
            public void run() {
                try {
                    // VIEW_CREATE opens the view without giving it focus, so it can be filled
                    // before the later VIEW_ACTIVATE call brings it forward.
                    IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                    IViewPart openNewView = activePage.showView(
                            "com.allenex.commons.groupexplorerview", "flawedEntities",
                            IWorkbenchPage.VIEW_CREATE);
                    if (openNewView instanceof GroupExplorerView) {
                        GroupExplorerView qdiGroupExplorerView = (GroupExplorerView) openNewView;
                        qdiGroupExplorerView.setLabel("Flawed " + HTMLString.plural(groupEntity.getEntityTypeOfElements().getName()));
                        List showInColumnsMetrics = new ArrayList();
                        // The single extra column shows the property configured as the severity
                        // metric.
                        showInColumnsMetrics.add(UICustomizationManager.findProperty("severity_metric"));
                        qdiGroupExplorerView.updateAndAddColumns(groupEntity, showInColumnsMetrics, "Flawed entities");
                        // Flawed entities are shown as a flat list, unlike the contained-group
                        // explorer, which is hierarchical.
                        qdiGroupExplorerView.setHierarchicalPresentation(false);
                        activePage.showView(
                                "com.allenex.commons.groupexplorerview", "flawedEntities", IWorkbenchPage.VIEW_ACTIVATE);
                    }
                } catch (PartInitException e) {
                    e.printStackTrace();
                }
            }
        };

        openGroupExplorerAction.setEnabled(groupEntity.size() > 0);
        openGroupExplorerAction.setImageDescriptor(ImageUtil.getImageDescriptor("group.gif"));
        return openGroupExplorerAction;
    }


    @SuppressWarnings("unchecked")
    private List<IContributionItem> createShowContainerAction(final AbstractEntityInterface aei) {
        List<String> supertypes = findSupertypes(aei.getEntityType().getName());
        List<IContributionItem> items = new ArrayList<IContributionItem>();
        for (String containedEntityTypeName : supertypes) {
            String entityTypeNameC = HTMLString.entityTypeName(containedEntityTypeName);
            BelongsToAction openContainerEntityAction = new BelongsToAction(entityTypeNameC, aei, containedEntityTypeName);
            items.add(new ActionContributionItem(openContainerEntityAction));
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private List<String> findSubtypes(String entityTypeName) {
        List<String> subEntitiesTypes = new ArrayList<String>();
        ArrayList entityTypes = EntityTypeManager.getRecursiveAllSubEntityTypesFor(EntityTypeManager.getEntityTypeForName(entityTypeName));
        ContainedAndContainerEntitiesHelper helper = new ContainedAndContainerEntitiesHelper(entityTypeName);
        for (Object entityType : entityTypes) {
            EntityType et = (EntityType) entityType;
            if (helper.isContainedEntityAllowed(et.getName()))
                subEntitiesTypes.add(et.getName());
        }
        return subEntitiesTypes;
    }

    /**
     * Walks the supertype chain from the given type until it reaches a null or empty supertype
     * name, keeping only the types the helper allows as containers. Each kept name is inserted at
     * index 0, so the result runs from the top of the chain down. For example, a chain method,
     * class, package, system would yield [system, package, class].
     */
    public List<String> findSupertypes(String entityTypeName) {
        List<String> superEntitiesTypes = new ArrayList<String>();
        EntityType entityType = EntityTypeManager.getEntityTypeForName(entityTypeName);
        String superTypeName = entityType.getSupertypeName();
        ContainedAndContainerEntitiesHelper helper = new ContainedAndContainerEntitiesHelper(entityTypeName);
        while (superTypeName != null && !superTypeName.equals("")) {
            if (helper.isContainerEntityAllowed(superTypeName))
                superEntitiesTypes.add(0, superTypeName);
            entityType = EntityTypeManager.getEntityTypeForName(superTypeName);
            superTypeName = entityType.getSupertypeName();
        }
        return superEntitiesTypes;
    }

    @SuppressWarnings("unchecked")
    private List<IContributionItem> createOpenGroupAction(final AbstractEntityInterface aei) {
        List<String> subtypes = findSubtypes(aei.getEntityType().getName());
        List<IContributionItem> items = new ArrayList<IContributionItem>();
        for (String containedEntityTypeName : subtypes) {
            String entityTypeNameC = HTMLString.entityTypeName(containedEntityTypeName);
            final GroupEntity newGroup = aei.getGroup(containedEntityTypeName + " group");
            final String label = HTMLString.capitalize(HTMLString.plural(entityTypeNameC)) + " (" + newGroup.size() + ")";
            final String entityTypeName = entityTypeNameC;
            Action openGroupExplorerAction = new Action(label) {
                public void run() {
                    final IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                    try {
                        IViewPart openNewView = activePage.showView(
                                "com.allenex.commons.groupexplorerview", null,
                                IWorkbenchPage.VIEW_CREATE);
                        // When showView returns null, the view is opened again with its default
                        // id. openNewView stays null on that path, so the group is not loaded.
                        if (openNewView == null) {
                            try {
                                activePage.showView("com.allenex.commons.groupexplorerview");
                            } catch (PartInitException e) {
                                e.printStackTrace();
                            }
                        }
                        if (openNewView instanceof GroupExplorerView) {
                            GroupExplorerView groupExplorerView = (GroupExplorerView) openNewView;
                            groupExplorerView.update(newGroup);
                            groupExplorerView.setLabel(HTMLString.capitalize(HTMLString.plural(entityTypeName)));
                            // Contained groups are shown as an expanded tree, in contrast to the
                            // flat flawed-entity list.
                            groupExplorerView.setHierarchicalPresentation(true);
                            groupExplorerView.expandAll();
                            activePage.showView("com.allenex.commons.groupexplorerview", null, IWorkbenchPage.VIEW_ACTIVATE);
                        }
                    } catch (PartInitException e) {
                        e.printStackTrace();
                    }
                }
            };
            if (newGroup.size() == 0)
                openGroupExplorerAction.setEnabled(false);
            openGroupExplorerAction.setImageDescriptor(ImageUtil.getImageDescriptor("group.gif"));
            if (aei.getEntityType().getName().equals("class"))
                items.add(0, new ActionContributionItem(openGroupExplorerAction));
            else items.add(new ActionContributionItem(openGroupExplorerAction));
        }
        return items;
    }

    /**
     * Public factory for the same navigate-up action that createShowContainerAction adds for each
     * container type.
     */
    public BelongsToAction createNavigateUpAction(String entityTypeNameC, final AbstractEntityInterface aei, final String containerEntityTypeName) {
        BelongsToAction openContainerEntityAction = new BelongsToAction(entityTypeNameC, aei, containerEntityTypeName);
        return openContainerEntityAction;
    }


    /**
     * Navigate-up action for one container of an entity. Its text is the container's name, running
     * it sends the container to the summary view, and its icon is the container's icon.
     */
    final public class BelongsToAction extends Action {
        private final AbstractEntityInterface entity;
        private final String entityTypeName;

        public BelongsToAction(String entityTypeNameC, AbstractEntityInterface aei, String containerEntityTypeName) {
            // The container is resolved through belongsTo here and again in run and
            // getImageDescriptor, so the label and the target are looked up separately.
            super(aei.belongsTo(containerEntityTypeName).getName());
            this.entity = aei;
            this.entityTypeName = containerEntityTypeName;
        }

        public void run() {
            // findView only looks up an already open summary view, so nothing happens if that view
            // is closed.
            IViewPart summaryView = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("com.allenex.commons.summaryview");
            if (summaryView instanceof SummaryView) {
                SummaryView sumV = (SummaryView) summaryView;
                // The container's "address" property is cast to Long and passed to the summary
                // view together with the container itself.
                sumV.executed((Long) entity.belongsTo(entityTypeName).getProperty("address").getValue(), entity.belongsTo(entityTypeName), "");
            }
        }

        /**
         * Looks up the container's icon on each call and wraps it in a descriptor that returns
         * that icon's image data. It returns null, meaning no image, when the icon repository or
         * the icon is missing.
         */
        public ImageDescriptor getImageDescriptor() {
            IIconRepository repository = IconRepository.getInstance().repository;
            if (repository != null) {
                final Image icon = (Image) repository.getIcon(entity.belongsTo(entityTypeName).getIconID());
                if (icon == null)
                    return null;
                return new ImageDescriptor() {
                    public ImageData getImageData() {
                        return icon.getImageData();
                    }
                };
            }
            return null;
        }

    }
}
