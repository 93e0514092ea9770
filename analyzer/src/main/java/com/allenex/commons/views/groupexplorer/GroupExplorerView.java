/*
 * An Eclipse view that shows groups of analysed entities in a JFace tree, with a fixed Name column
 * and optional metric columns that the user adds. Callers push content through the update
 * overloads. Each overload clears the extra columns, swaps the viewer's content and label
 * providers, sets a new input and resets the compare state held in codeFragment, referenceEntity
 * and duplicationType. Most overloads also rebuild the Filters and Metrics drop-downs from the
 * element type of the shown group. The view's secondary id decides which toolbar actions exist,
 * and the view re-broadcasts tree selection changes to its own listeners with itself as the
 * source. createPartControl must run before any update, because it creates the viewer, the search
 * field, the actions and the menu manager.
 */
package com.allenex.commons.views.groupexplorer;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.commons.elements.auxiliary.GroupAction;
import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.views.groupexplorer.contentproviders.BasicContentProvider;
import com.allenex.commons.views.groupexplorer.contentproviders.ClumpsContentProvider;
import com.allenex.commons.views.groupexplorer.contentproviders.DesignFlawsContentProvider;
import com.allenex.commons.views.groupexplorer.contentproviders.DuplicationContentProvider;
import com.allenex.commons.views.groupexplorer.contentproviders.NamedGroupContentProvider;
import com.allenex.commons.views.groupexplorer.contentproviders.SelfDuplicationContentProvider;
import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.DuplicationWrapper;
import com.allenex.commons.views.groupexplorer.elements.GroupViewElement;
import com.allenex.commons.views.groupexplorer.elements.QDIGroupWrapper;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.duplication.DuplicationList;
import com.allenex.export.activator.CoreActivator;
import com.allenex.infusion.handlers.CopyEntityToClipboard;
import com.allenex.infusion.handlers.rightclick.RightClickHandler;
import com.allenex.infusion.handlers.rightclick.SelfDuplicationChains;
import com.allenex.infusion.handlers.rightclick.ShowDuplicationWindow;
import com.allenex.infusion.handlers.rightclick.ShowSourceCode;
import com.allenex.infusion.plugins.clusters.Clusterer;
import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.abstractions.plugins.AbstractPlugin;
import com.allenex.metameta.metamodel.TypeOfLanguage;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.model.meta.activator.Activator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;

/**
 * View for presenting collection of elements in hierarchical order
 * 
 */
public class GroupExplorerView extends ViewPart implements ISelectionChangedListener, ISelectionProvider
{

    /**
     * The quality concern name follows this prefix in each skin action id. createSkinAction strips
     * the prefix to recover the concern, and updateSkinActions matches ids by prefix.
     */
    private static final String SKIN_ACTION_ID_PREFIX = "com.allenex.inFusion.groupview.skinaction."; //$NON-NLS-1$
    public static final String FLAWED_ENTITIES_SECONDARY_ID = "flawedEntities"; //$NON-NLS-1$
    public static final String AGGREGATED_DESIGN_FLAWS_SECONDARY_ID = "aggregatedDesignFlaws"; //$NON-NLS-1$
    public static final String MIXED_FLAWED_ENTITIES_SECONDARY_ID = "mixedFlawedEntities"; //$NON-NLS-1$
    public static final String DUPLICATION_COMPARE_SECONDARY_ID = "duplicationCompare"; //$NON-NLS-1$
    public static final String INTERNAL_DUPLICATION_COMPARE_SECONDARY_ID = "selfDuplicationCompare"; //$NON-NLS-1$
    public static final String CLUMPS_SECONDARY_ID = "clumps"; //$NON-NLS-1$
    public static final String VIEW_ID = "com.allenex.commons.groupexplorerview";
    public static String DESIGN_FLAWS_ID = "designFlaws";
    /**
     * Text filter that createPartControl installs on the viewer. Pressing Enter in the search
     * field sets its search text, and clearColumns resets it to empty on every update.
     */
    private AbstractEntityFilter filter = new AbstractEntityFilter();
    protected TreeViewer viewer;
    protected GroupAction filterAction;
    protected GroupAction metricsAction;
    /**
     * When this is non-null, the compare action compares this source text with the selected
     * entity. Every internalUpdate variant sets it back to null, so update(String, GroupEntity)
     * assigns it only after its internalUpdate call.
     */
    private String codeFragment = null;
    private Composite parent;
    private Menu headerMenu;
    private Action helpAction;
    protected IContributionItem helpActionContribution;
    private Action collapseAction;
    private Action expandAction;
    private Action compareAction;
    /**
     * The entity that duplication results were computed for, with its duplication kind on the next
     * line. Both are set after the content update, because the update clears them, and
     * selectionChanged and the compare action read them.
     */
    private AbstractEntityInterface referenceEntity;
    private HTMLString.DuplicationType duplicationType;
    private IContextActivation activateContext;
    protected Text text;
    private IMenuManager menuManager;
    /**
     * Entity whose design flaws are shown, stored by update(String, AbstractEntityInterface). The
     * skin actions query its flaws again and do nothing while it is null.
     */
    private AbstractEntityInterface designFlawsGroupEntity;
    private Action hierarchicalPresentation;
    /**
     * Names of the checked plugin-filter and "is" entries, applied in order to the original group;
     * rebuilt as empty whenever updateFilterActionsList runs.
     */
    private List<String> appliedFilters;
    /**
     * Names of the checked "has" entries; each one removes classes or modules that have no
     * matching method or function.
     */
    private List<String> appliedChildFilters;
    /**
     * The expand flag last passed to addColumn, reported by isExpanded.
     */
    private boolean expanded;
    
    
    /**
     * External listeners that selectionChanged notifies.
     */
    private List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();

    /**
     * Sort direction flag. The column click handlers flip it with DESCENDING - direction, which
     * gives 1, 0, 1 and so on, so 0 is the other direction.
     */
    public static final int DESCENDING = 1; //$NON-NLS-1$

    @Override
    public void dispose()
    {
        // The parent part is disposed first. Nulling viewer afterwards makes the expand and
        // collapse actions skip their work if they run later.
        super.dispose();
        viewer = null;
        if (filterAction != null)
        {
            filterAction.dispose();
        }

        if (metricsAction != null)
        {
            metricsAction.dispose();
        }
        referenceEntity = null;
        if (headerMenu != null)
            headerMenu.dispose();
        if (text != null)
            text.dispose();       
        menuManager.dispose();
        designFlawsGroupEntity = null;
    }

    // Create hover listener
    private void createHoverListener()
    {
        // One listener is registered for three event types but reacts only to MouseHover. Its tip
        // field keeps the single tooltip that is open, so a new hover closes the old tip before it
        // opens another.
        Listener hoverListener = new Listener()
        {
            ToolTip tip = null;

            public void handleEvent(Event event)
            {
                switch (event.type)
                {
                    case SWT.MouseHover:
                    {
                        // The hover event's x and y are relative to the tree, so they can be
                        // passed straight to getItem.
                        TreeItem item = viewer.getTree().getItem(new Point(event.x, event.y));
                        if (item != null && item.getData() instanceof AbstractEntityWrapper)
                        {
                            // Close the old tip
                            if (tip != null)
                            {
                                tip.deactivate();
                                tip = null;
                            }
                            AbstractEntityWrapper data = (AbstractEntityWrapper) item.getData();
                            // Group header rows wrap a null entity and get no tooltip, though any
                            // old tip was already closed above.
                            if (data.getEntity() != null)
                            {
                                tip = new GroupToolTip(data.getEntity(), viewer.getControl()); //$NON-NLS-1$
                                // The tooltip waits half a second (500 ms) before it pops up.
                                tip.setPopupDelay(500);
                                tip.activate();
                            }
                        }
                        else
                        {
                            // Close the old tip
                            if (tip != null)
                            {
                                tip.deactivate();
                                tip = null;
                            }
                        }
                        break;
                    }
                }
            }
        };
        viewer.getTree().addListener(SWT.Dispose, hoverListener);
        viewer.getTree().addListener(SWT.MouseMove, hoverListener);
        viewer.getTree().addListener(SWT.MouseHover, hoverListener);

        viewer.getTree().addKeyListener(new KeyListener()
        {

            public void keyReleased(KeyEvent e)
            {
                if (e.keyCode == SWT.ARROW_DOWN)
                {
                    TreeItem[] selectedItems = viewer.getTree().getSelection();
                    if (selectedItems != null)
                    {
                        for (TreeItem treeItem : selectedItems)
                        {
                        }
                    }
                }

            }

            public void keyPressed(KeyEvent e)
            {

            }

        });
    }

    // Creates the search text field used to filter the tree
    protected void createFilter(Composite parent)
    {
        // The SEARCH style with ICON_CANCEL gives a native search field whose cancel icon reports
        // SWT.CANCEL in the default-selection event.
        text = new Text(parent, SWT.SEARCH | SWT.ICON_CANCEL);
        text.addKeyListener(new KeyListener()
        {

            public void keyReleased(KeyEvent e)
            {
                // Only with no modifier held: the caret is left at the selection start or end
                // where native handling placed it, collapsing any selection.
                if (e.keyCode == SWT.ARROW_LEFT && e.stateMask == 0)
                {
                    Point selection = text.getSelection();
                    text.setSelection(selection.x);
                }
                else if (e.keyCode == SWT.ARROW_RIGHT && e.stateMask == 0)
                {
                    Point selection = text.getSelection();
                    text.setSelection(selection.y);
                }
            }

            public void keyPressed(KeyEvent e)
            {

            }
        });

        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // This is real text, not a hint, and clearColumns replaces it with an empty string on each
        // update.
        text.setText("Filter text");

        text.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
                // widgetDefaultSelected fires on Enter and on the cancel icon. Only Enter applies
                // the text, so the tree is not filtered on each keystroke.
                if (e.detail == SWT.CANCEL)
                {
                    System.out.println("Filtering cancelled");
                }
                else
                {
                    filter.setSearchText(text.getText());
                    // refresh makes the viewer run the filter again with the new text, and
                    // expandAll opens every branch so that matches deep in the tree become
                    // visible.
                    viewer.refresh();
                    viewer.expandAll();
                }
            }

        });

    }

    public void createPartControl(Composite parent)
    {
        this.parent = parent;
        // Two grid columns: the search field fills the first row, and the tree below it spans both
        // columns (horizontalSpan 2).
        final GridLayout layout = new GridLayout(2, false);
        parent.setLayout(layout);

        // Kept for addColumn and updateAndAddColumns, which refresh the view menu, and for
        // dispose.
        menuManager = getViewSite().getActionBars().getMenuManager();

        createFilter(parent);

        // MULTI lets the user select several rows, which getItems copies as text. FULL_SELECTION
        // highlights the whole row across the metric columns.
        viewer = new TreeViewer(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION); //$NON-NLS-1

        createInitialColumn();

        // The initial provider is the flat form, since createFlattable(true) means flat, as the
        // hierarchical toggle's call with its negated checked state shows.
        viewer.setContentProvider((IContentProvider) new BasicContentProvider().createFlattable(true));
        viewer.setLabelProvider(new GroupLabelProvider(viewer, null));
        // The column header click handlers cast the comparator back to GroupViewSorter, so any
        // other comparator set here would break column sorting.
        viewer.setComparator(new GroupViewSorter());

        // Holds one check item per column added by addColumn. Each internalUpdate variant and
        // filterUpdate dispose its items.
        headerMenu = new Menu(parent.getShell(), SWT.POP_UP);

        addViewerListeners(viewer);

        GridData gridData = new GridData();
        gridData.verticalAlignment = GridData.FILL;
        gridData.horizontalSpan = 2;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        viewer.getControl().setLayoutData(gridData);

        // The actions capture viewer, so they are created after it exists. Their toolbar layout
        // depends on the view's secondary id.
        createActions();

        viewer.addFilter(filter);

        createHoverListener();
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.allenex.model.meta.group_view");
        activateInFusionContext();
        ((IHandlerService) getSite().getService(IHandlerService.class)).activateHandler("org.eclipse.ui.edit.copy", new CopyEntityToClipboard());
    }

    public void activateInFusionContext()
    {
        // Each call replaces the stored activation handle, so removeInFusionContext deactivates
        // only the most recent one. internalUpdate for design flaws calls this again.
        activateContext = ((IContextService) getSite().getService(IContextService.class)).activateContext("com.allenex.infusion.context");
    }

    public void removeInFusionContext()
    {
        // Needs activateInFusionContext to have run first, otherwise activateContext is null.
        activateContext.getContextService().deactivateContext(activateContext);
    }

    protected void addViewerListeners(final TreeViewer aViewer)
    {
        // Registers this view as the tree's own selection listener, so selectionChanged can
        // forward events and turn the compare action on or off.
        aViewer.addSelectionChangedListener(this);

        aViewer.getTree().addMenuDetectListener(new MenuDetectListener()
        {
            public void menuDetected(MenuDetectEvent e)
            {
                // The event gives display coordinates, and map converts them to the tree's
                // coordinates before the item lookup.
                Point origin = e.display.map(null, aViewer.getTree(), new Point(e.x, e.y));

                TreeItem theItem = aViewer.getTree().getItem(origin);
                // Only rows that wrap an entity get the right-click handling. Rows of other
                // wrapper types fall through silently.
                if (theItem != null && theItem.getData() instanceof AbstractEntityWrapper)
                {
                    AbstractEntityWrapper data = (AbstractEntityWrapper) theItem.getData();
                    RightClickHandler rightHandler = new RightClickHandler();
                    rightHandler.handleRightClick(data.getEntity(), aViewer.getControl());

                }

            }

        });

        aViewer.addDoubleClickListener(new IDoubleClickListener()
        {

            public void doubleClick(DoubleClickEvent event)
            {
                ISelection selection = event.getSelection();
                if (selection instanceof IStructuredSelection)
                {
                    Object element = ((IStructuredSelection) selection).getFirstElement();
                    if (element instanceof AbstractEntityWrapper)
                    {
                        // A wrapper with no entity is a group header. Double-clicking it flips its
                        // expanded state instead of opening the summary.
                        if (((AbstractEntityWrapper) element).getEntity() == null)
                        {
                            // Click on header, just expand/compress the
                            // associated group
                            viewer.setExpandedState(element, !viewer.getExpandedState(element));
                        }
                        else
                        {
                            handleDoubleClick((AbstractEntityWrapper) element, aViewer);
                        }
                    }
                    else if (element instanceof QDIGroupWrapper)
                    {
                        // Click on header, just expand/compress the associated
                        // QDIGroup
                        viewer.setExpandedState(element, !viewer.getExpandedState(element));
                    }
                }
            }
        });

    }

    /**
     * Tab delimitiated text of current selected group
     * 
     * @return entities in tab delimitiated text
     */
    public String getItems()
    {
        // Builds one line per selected row, separated by the platform line separator. Each line
        // has one tab per ancestor level, then every column's text joined by tabs. For example, a
        // row two levels deep with columns "Foo" and "3" gives "\t\tFoo\t3". An empty selection
        // gives an empty string.
        TreeItem[] treeItems = viewer.getTree().getSelection();
        StringBuilder result = new StringBuilder();
        for (TreeItem treeItem : treeItems)
        {
            if (result.length() != 0)
                result.append(System.getProperty("line.separator"));
            int howDeep = howDeep(treeItem);
            for (int i = 0; i < howDeep; i++)
                result.append("\t");
            for (int i = 0; i < viewer.getTree().getColumns().length; i++)
                result.append(treeItem.getText(i)).append("\t");
            // Drops the tab appended after the last column of this row. The Name column always
            // exists, so at least one tab is present.
            result.deleteCharAt(result.lastIndexOf("\t"));
        }
        return result.toString();
    }

    /**
     * Counts the ancestors of a tree item: a top-level row gives 0, and a row under one parent
     * gives 1.
     */
    private int howDeep(TreeItem treeItem)
    {
        int count = 0;
        TreeItem item = treeItem.getParentItem();
        while (item != null)
        {
            item = item.getParentItem();
            count++;
        }
        return count;
    }

    protected void handleDoubleClick(AbstractEntityWrapper abstractEntityWrapper, TreeViewer viewer2)
    {
        // Opens the summary view for the double-clicked entity. When the second column is a
        // severity column, it picks the flaw page that matches that column.
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        try
        {
            // showView creates or activates the summary view so that findView can return it.
            page.showView("com.allenex.commons.summaryview");
            IViewPart summaryView = page.findView("com.allenex.commons.summaryview"); //$NON-NLS-1$

            if (summaryView instanceof SummaryView)
            {
                SummaryView sview = (SummaryView) summaryView;

                String designFlawSeverity = getSeverityPage(viewer2, abstractEntityWrapper);

                AbstractEntity entity = abstractEntityWrapper.getEntity();
                if (entity != null)
                {
                    // Navigates to the flaw page only when the entity really has a page with that
                    // name. Otherwise it goes to the entity's default page.
                    if (designFlawSeverity != null && entity.hasPage(designFlawSeverity))
                    {
                        sview.navigateTo(entity, designFlawSeverity);
                    }
                    else
                    {
                        sview.navigateTo(entity);
                    }
                }

                // The summary view is shown again after navigation so that it ends up in front.
                page.showView("com.allenex.commons.summaryview"); //$NON-NLS-1$
            }
        }
        catch (CoreException e1)
        {
            e1.printStackTrace();
        }
    }

    protected String getSeverityPage(TreeViewer tviewer, AbstractEntityWrapper abstractEntityWrapper)
    {
        // Only the second column (index 1) is examined, and null is returned when there are fewer
        // than two columns or nothing matches. For example, the header "Severity Feature Envy"
        // becomes "Feature Envy". If the entity's boolean property of that name is true, the
        // result is "FeatureEnvy", with spaces removed to form the page name.
        TreeColumn[] columns = tviewer.getTree().getColumns();
        if (columns.length >= 2)
        {
            TreeColumn treeColumn = columns[1];
            String colName = treeColumn.getText();
            if (colName.startsWith("Severity ")) //$NON-NLS-1$
            {
                colName = colName.replace("Severity ", ""); //$NON-NLS-1$ //$NON-NLS-2$
                if (abstractEntityWrapper.getEntity().getBooleanProperty(colName))
                {
                    return colName.replaceAll(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            // special case, the 2nd column is 'Design Flaw Severity', we need
            // to find the selected flaw
            if (abstractEntityWrapper != null && colName.equals("Design Flaw Severity")) //$NON-NLS-1$
            {
                QDIGroupWrapper parent = findParent(abstractEntityWrapper);
                if (parent != null)
                {
                    String flawname = parent.getValue("Design Flaw Severity"); //$NON-NLS-1$
                    if (abstractEntityWrapper.getEntity().getBooleanProperty(flawname))
                    {
                        return flawname.replaceAll(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
        }
        return null;
    }

    private QDIGroupWrapper findParent(AbstractEntityWrapper abstractEntityWrapper1)
    {
        // Walks up the wrapper parents to the closest QDIGroupWrapper and returns null when the
        // root is reached without one.
        GroupViewElement parent = abstractEntityWrapper1.getParent();
        while (parent != null)
        {
            if (parent instanceof QDIGroupWrapper)
            {
                return (QDIGroupWrapper) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public AbstractEntityInterface getSelectedEntity()
    {
        // Looks only at the first selected element. It returns null for an empty selection, for
        // non-entity rows, and for header wrappers whose entity is null.
        ISelection currentSelection = viewer.getSelection();
        if (currentSelection instanceof IStructuredSelection)
        {
            Object selElement = ((IStructuredSelection) currentSelection).getFirstElement();
            if (selElement instanceof AbstractEntityWrapper)
            {
                return ((AbstractEntityWrapper) selElement).getEntity();
            }
        }
        return null;
    }

    private void createInitialColumn()
    {
        // The Name column is always index 0. clearColumns keeps it, and a click on its header
        // sorts by it.
        final TreeViewerColumn viewerColumn = new TreeViewerColumn(viewer, SWT.NONE);
        viewerColumn.getColumn().setText("Name"); //$NON-NLS-1$
        viewerColumn.getColumn().setWidth(500);
        viewerColumn.getColumn().setResizable(true);
        viewerColumn.getColumn().setMoveable(true);
        viewerColumn.getColumn().addSelectionListener(new SelectionAdapter()
        {
            // Each header click sorts with the current direction and then flips it, so the first
            // click sorts DESCENDING (1), the next uses 0, and so on.
            private int direction = DESCENDING;

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                ((GroupViewSorter) viewer.getComparator()).doSort(0, direction);
                viewer.refresh();
                // The direction is kept per column listener, so every column has its own toggle
                // state.
                direction = (DESCENDING - direction);
            }
        });

        Tree tree = viewer.getTree();
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);
    }

    protected void createActions()
    {
        helpAction = new Action("&Help", PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_LCL_LINKTO_HELP")) //$NON-NLS-1$
        {
            /**
             * Opens context-sensitive help
             */
            public void run()
            {
                PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.allenex.model.meta.group_view");
            }
        }; //$NON-NLS-1$
        // Collapse and expand stay disabled until an update presents a non-empty group.
        collapseAction = new Action("&Collapse All", PlatformUI //$NON-NLS-1$
                        .getWorkbench().getSharedImages().getImageDescriptor("IMG_ELCL_COLLAPSEALL")) //$NON-NLS-1$
        {
            /**
             * collapse the tree to a top level folders
             */
            @Override
            public void run()
            {		
                if (viewer != null)
                {
                    viewer.collapseAll();
                }
            }
        };
        collapseAction.setEnabled(false);
        expandAction = new Action("&Expand All", ImageUtil.getImageDescriptor("expand_all.gif")) //$NON-NLS-1$
        {
            /**
             * Expand the tree completely
             */
            @Override
            public void run()
            {
                if (viewer != null)
                {
                    viewer.expandAll();
                }
            }
        };
        expandAction.setEnabled(false);

        // for clumps and duplication presentation action in not needed
        if (getViewSite().getSecondaryId() != null && (getViewSite().getSecondaryId().equals(CLUMPS_SECONDARY_ID) || getViewSite().getSecondaryId().equals(INTERNAL_DUPLICATION_COMPARE_SECONDARY_ID)))
            ;

        else
        {
            hierarchicalPresentation = new Action("Hierarchical presentation", (IAction.AS_CHECK_BOX)) { //$NON-NLS-1$
                /**
                 * Change presentation to list or hierarchical mode
                 */
                @Override
                public void run()
                {

                    IContentProvider provider = viewer.getContentProvider();
                    // Only a content provider that implements IFlattable can switch presentation.
                    // createFlattable asks for the flat form when the box is unchecked.
                    if (provider instanceof IFlattable)
                    {
                        ISelection sel = viewer.getSelection();

                        IContentProvider flat = (IContentProvider) ((IFlattable) provider).createFlattable(!(hierarchicalPresentation).isChecked());
                        Object provide = viewer.getInput();

                        // The input is cleared before the provider is swapped, then set again, so
                        // the tree is rebuilt entirely by the new provider.
                        viewer.setInput(null);
                        viewer.setContentProvider(flat);
                        viewer.setInput(provide);
                        viewer.expandAll();

                        // restore original selection

                        if (sel instanceof IStructuredSelection)
                        {
                            IStructuredSelection ssel = (IStructuredSelection) sel;
                            Iterator selit = ssel.iterator();
                            while (selit.hasNext())
                                viewer.expandToLevel(selit.next(), 0);
                            viewer.setSelection(ssel, true);
                            // Reads the selection back, so sel2 holds only the elements that the
                            // new provider still shows. The tree is then collapsed and sel2 is
                            // selected again with reveal, which leaves open only the paths to the
                            // selected rows.
                            ISelection sel2 = viewer.getSelection();
                            viewer.refresh(true);
                            if (!sel2.isEmpty())
                                viewer.collapseAll();
                            viewer.setSelection(sel2, true);
                            // TODO Find way how to collapse only then what have
                            // been collapsed

                        }
                    }

                }
            };
            hierarchicalPresentation.setImageDescriptor(ImageUtil.getImageDescriptor("hierarchical.gif")); //$NON-NLS-1$
            hierarchicalPresentation.setEnabled(true);
            // Unchecked at start, which matches the flat provider installed in createPartControl.
            hierarchicalPresentation.setChecked(false);
        }

        IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
        // Skin actions are added only for the aggregated design flaws view, and the compare action
        // only for the two duplication compare views. Both come before the common actions on the
        // toolbar.
        if (getViewSite().getSecondaryId() != null && getViewSite().getSecondaryId().equals(AGGREGATED_DESIGN_FLAWS_SECONDARY_ID))
            createSkinActions(toolBarManager);
        if (getViewSite().getSecondaryId() != null && (getViewSite().getSecondaryId().equals(DUPLICATION_COMPARE_SECONDARY_ID) || getViewSite().getSecondaryId().equals(INTERNAL_DUPLICATION_COMPARE_SECONDARY_ID)))
            createCompareAction(toolBarManager);

        Action saveAction = new Action("&Save", ImageUtil.getImageDescriptor("save.gif")) { //$NON-NLS-1$
            /**
             * Create a directory dialog and save the view contents to HTML
             */
            @Override
            public void run()
            {
                DirectoryDialog folderDialog = new DirectoryDialog(Display.getDefault().getActiveShell(), SWT.SAVE);
                folderDialog.setText("A folder that will be used to save the contents of the view.");
                // open returns null when the dialog is cancelled, and nothing is saved then.
                String fileName = folderDialog.open();

                if (fileName != null)
                {
                    SaveToHtmlCommand saveTo = new SaveToHtmlCommand();
                    saveTo.saveGroupView(viewer, fileName);

                }
            }
        };
        saveAction.setToolTipText("Saves all the metrics in the view to HTML."); //$NON-NLS-1$
        saveAction.setEnabled(true);

        // Create separator for presentation actions
        if (hierarchicalPresentation != null)
        {
            toolBarManager.add(new Separator("presentation")); //$NON-NLS-1$
            toolBarManager.appendToGroup("presentation", hierarchicalPresentation); //$NON-NLS-1$

        }
        toolBarManager.add(new Separator());
        toolBarManager.add(expandAction);
        toolBarManager.add(collapseAction);
        toolBarManager.add(saveAction);
        toolBarManager.add(new Separator());

        // call actions for adding filter and metric to the view
        createFilterAction();
        createMetricsAction();

        if (getViewSite().getSecondaryId() == null || !getViewSite().getSecondaryId().equals(MIXED_FLAWED_ENTITIES_SECONDARY_ID))
        {
            if (filterAction != null)
            {
                toolBarManager.add(filterAction);
            }

            if (metricsAction != null)
                toolBarManager.add(metricsAction);
        }
        toolBarManager.add(new Separator());

        helpActionContribution = new ActionContributionItem(helpAction);
        toolBarManager.add(helpActionContribution);
    }

    private void createCompareAction(final IToolBarManager tmanager)
    {
        compareAction = new Action("Compare with the entity in browser", ImageUtil.getImageDescriptor("compare_view.gif")) { //$NON-NLS-1$
            /**
             * Action for self-duplication view - perform comparison of two
             * selected methods
             */
            @Override
            public void run()
            {
                // Handles three cases. With a code fragment, it compares that text with the
                // selected entity's "sourcecode" property. With a reference entity, it shows
                // either the self-duplication chains or a pairwise window. For a
                // DuplicationWrapper row, it shows that row's duplication locations.
                ISelection currentSelection = viewer.getSelection();
                if (currentSelection instanceof IStructuredSelection)
                {
                    Object selElement = ((IStructuredSelection) currentSelection).getFirstElement();
                    if (selElement instanceof AbstractEntityWrapper)
                    {
                        AbstractEntity selectedEntity = ((AbstractEntityWrapper) selElement).getEntity();
                        if (codeFragment != null)
                        {
                            new ShowDuplicationWindow(codeFragment, selectedEntity.getStringProperty("sourcecode"), "Code Fragment", "Duplicated operation").widgetSelected(null); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
                        }
                        else if (referenceEntity != null && duplicationType != null)
                        {

                            // Selecting the reference entity itself shows its own duplication
                            // chains. These come from the ResultEntity under "#DUPLICATION#", but
                            // only when its value is a DuplicationList.
                            if (referenceEntity.equals(selectedEntity))
                            {

                                ResultEntity dupList = (ResultEntity) selectedEntity.getProperty("#DUPLICATION#"); //$NON-NLS-1$
                                if (dupList.getValue() instanceof DuplicationList)
                                {
                                    DuplicationList list = (DuplicationList) dupList.getValue();

                                    new SelfDuplicationChains(selectedEntity, list).widgetSelected(null);
                                }
                            }
                            else
                            {
                                new ShowDuplicationWindow(selectedEntity, referenceEntity).widgetSelected(null);
                            }
                        }

                    }
                    if (selElement instanceof DuplicationWrapper)
                    {
                        DuplicationWrapper wrapper = (DuplicationWrapper) selElement;
                        new ShowSourceCode(wrapper.getEntity()).showSourceCode(wrapper.getDuplicationLocations(), "Duplication chains", true); //$NON-NLS-1$
                    }
                }
            }
        };
        // Starts disabled. selectionChanged turns it on only for selections that it can compare.
        compareAction.setEnabled(false);
        tmanager.add(compareAction);
        tmanager.add(new Separator());
    }

    private void createSkinActions(final IToolBarManager tmanager)
    {
        tmanager.add(createSkinAction(tmanager, "Complexity", "complexity.png")); //$NON-NLS-1$ //$NON-NLS-2$
        tmanager.add(createSkinAction(tmanager, "Encapsulation", "encapsulation.png")); //$NON-NLS-1$ //$NON-NLS-2$
        tmanager.add(createSkinAction(tmanager, "Coupling", "coupling.png")); //$NON-NLS-1$ //$NON-NLS-2$
        // Inheritance is offered only when the model repository reports an object-oriented or
        // mixed model for the alpha preference, which defaults to 0.0. The other four concerns are
        // always added.
        double alpha = com.allenex.model.meta.activator.Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0.0);
        if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha))
        {
            tmanager.add(createSkinAction(tmanager, "Inheritance", "inheritance.png")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        tmanager.add(createSkinAction(tmanager, "Cohesion", "cohesion.png")); //$NON-NLS-1$ //$NON-NLS-2$
        tmanager.add(new Separator());
    }

    private Action createSkinAction(final IToolBarManager toolBarManager, final String text, String icon)
    {
        // A check-box action whose run reads the checked state of every skin action on the same
        // toolbar. Because of that, several concerns can be combined.
        Action action = new Action(text, IAction.AS_CHECK_BOX)
        {
            @SuppressWarnings("unchecked")
            @Override
            public void run()
            {
                if (designFlawsGroupEntity != null)
                {
                    List<String> flaws = new ArrayList<String>();
                    for (IContributionItem item : toolBarManager.getItems())
                    {
                        if (item instanceof ActionContributionItem)
                        {
                            IAction theAction = ((ActionContributionItem) item).getAction();
                            // Picks the checked skin actions by id prefix and strips the prefix to
                            // get the concern name. For example, with Coupling and Cohesion
                            // checked, flaws becomes ["Coupling", "Cohesion"] in toolbar order.
                            if (theAction.getId() != null && theAction.getId().startsWith(SKIN_ACTION_ID_PREFIX) && theAction.isChecked())
                            {
                                flaws.add(theAction.getId().replace(SKIN_ACTION_ID_PREFIX, ""));
                            }
                        }
                    }
                    Collection<QDIGroup> allFlawsForEntityRecursively = getFlawsForDesignProperty(designFlawsGroupEntity, flaws.toArray(new String[flaws.size()]));
                    List<String> namedGroup = FastQualityModelUtil.getQualityConcerns();
                    // The concerns that are not checked are passed on as the list for the
                    // design-flaws content provider.
                    namedGroup.removeAll(flaws);
                    internalUpdate(allFlawsForEntityRecursively, namedGroup);
                    updateStatusText("Design flaws contained by " + designFlawsGroupEntity.getName() + ", filtered by the selected quality concerns");
                }
            }
        };

        action.setImageDescriptor(ImageUtil.getImageDescriptor(icon));
        // The id carries the concern name after the prefix, which both this run method and
        // updateSkinActions depend on.
        action.setId(SKIN_ACTION_ID_PREFIX + text);
        return action;
    }

    protected void createMetricsAction()
    {

        // The cast to ToolBarManager is needed to reach its Control, which parents the drop-down.
        // The action stays disabled until updateMetricsAction sees a non-empty group.
        ToolBarManager tbm = (ToolBarManager) getViewSite().getActionBars().getToolBarManager();

        metricsAction = new GroupAction("&Metrics", tbm.getControl()); //$NON-NLS-1$
        metricsAction.setImageDescriptor(ImageUtil.getImageDescriptor("properties.gif")); //$NON-NLS-1$
        metricsAction.setDisabledImageDescriptor(ImageUtil.getImageDescriptor("properties_disabled.gif")); //$NON-NLS-1$
        metricsAction.setEnabled(false);
    }

    protected void createFilterAction()
    {

        // Same setup as the metrics drop-down. It is disabled until updateFilterActionsList
        // receives a group with elements.
        ToolBarManager tbm = (ToolBarManager) getViewSite().getActionBars().getToolBarManager();

        filterAction = new GroupAction("&Filters", tbm.getControl()); //$NON-NLS-1$

        filterAction.setImageDescriptor(ImageUtil.getImageDescriptor("filters.gif")); //$NON-NLS-1$
        filterAction.setDisabledImageDescriptor(ImageUtil.getImageDescriptor("filters_disabled.gif")); //$NON-NLS-1$
        filterAction.setEnabled(false);
    }

    public void setFocus()
    {
        viewer.getControl().setFocus();
    }

    private boolean getIsFlat()
    {
        // Returns true only when the toggle exists and is unchecked. Views without the toggle
        // count as hierarchical.
        if ((hierarchicalPresentation) != null && !hierarchicalPresentation.isChecked())
            return true;
        return false;
    }

    /**
     * Presents the group of inFusion entities, whereas the elements are colored
     * by ColorFilter
     * 
     * @param group
     *            - heterogeneous group of entities
     * @param filter
     *            ColorFilter - to allow filter elements for special color
     *            (currently used only for showing relevant elements when
     *            showing moved methods)
     */
    private void update(GroupEntity group, ColorFilter filter, boolean flat)
    {

        // Passes no status message, so the content description is cleared. The caller decides
        // between flat and hierarchical.
        clearColumns();
        internalUpdate((ITreeContentProvider) new BasicContentProvider().createFlattable(flat), group, filter, null, true);

    }

    public void update(GroupEntity group, ColorFilter colorFilter, String statusMessage, Clusterer clusterer, String viewName)
    {
        clearColumns();
        setLabel(viewName);
        // With a clusterer, the clumps provider groups the entities. Otherwise a default
        // BasicContentProvider is used directly rather than through createFlattable.
        if (clusterer != null)
        {
            internalUpdate(new ClumpsContentProvider(clusterer), group, colorFilter, statusMessage, true);
        }
        else
        {
            internalUpdate(new BasicContentProvider(), group, colorFilter, statusMessage, true);
        }

    }

    public void setHierarchicalPresentation(boolean hierarchical)
    {
        if (hierarchicalPresentation != null)
        {
            // Runs the toggle action as if the user had clicked it, so the current IFlattable
            // provider is rebuilt in the requested form. Nothing happens in views without the
            // toggle.
            hierarchicalPresentation.setChecked(hierarchical);
            hierarchicalPresentation.run();
        }
    }


    /**
     * Presents the design flaws of the given entity for the named quality
     * concern, or all of them for "Quality Deficit Index"
     */
    public void update(String groupName, AbstractEntityInterface entity)
    {
        // Stored first so that the skin actions can later query the flaws of the same entity.
        designFlawsGroupEntity = entity;
        clearColumns();
        // "Quality Deficit Index" shows every flaw with no concern passed on. Passing the bare
        // prefix to updateSkinActions checks every skin action.
        if (groupName.equals("Quality Deficit Index"))
        {
            internalUpdate(QDIUtil.getAllFlawsForEntityRecursively(entity), new ArrayList<String>());
            updateStatusText("All design flaws contained by system " + DefaultModelRepository.getModelRepository().getSystem().getName());
            updateSkinActions(SKIN_ACTION_ID_PREFIX);
        }
        else
        {
            Collection<QDIGroup> allFlawsForEntityRecursively = getFlawsForDesignProperty(entity, groupName);
            List<String> namedGroup = FastQualityModelUtil.getQualityConcerns();
            // For a single concern, the other concerns are passed on. Only the skin action whose
            // id starts with the prefix plus this name stays checked, for example the prefix plus
            // "Coupling".
            namedGroup.remove(groupName);
            internalUpdate(allFlawsForEntityRecursively, namedGroup);
            updateStatusText(groupName + " design flaws contained by system " + DefaultModelRepository.getModelRepository().getSystem().getName());
            updateSkinActions(SKIN_ACTION_ID_PREFIX + groupName);
        }

    }

    @SuppressWarnings("deprecation")
    private Collection<QDIGroup> getFlawsForDesignProperty(AbstractEntityInterface entity, String... groupName)
    {
        Collection<QDIGroup> allFlawsForEntityRecursively = new ArrayList<QDIGroup>();
        
        double alpha = com.allenex.model.meta.activator.Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0.0);
        // A procedural model gets only procedural flaws. Otherwise object-oriented flaws are
        // collected, and procedural ones are added for C++ models that are not purely
        // object-oriented under the alpha preference.
        if (DefaultModelRepository.getModelRepository().isProcedural(alpha))
        {
            allFlawsForEntityRecursively.addAll(QDIUtil.getDesignFlaws(entity, TypeOfLanguage.PROCEDURAL, true, groupName));
        }
        else
        {
            allFlawsForEntityRecursively.addAll(QDIUtil.getDesignFlaws(entity, TypeOfLanguage.OBJECT_ORIENTED, true, groupName));
            if (DefaultModelRepository.getModelRepository().isCpp() && !DefaultModelRepository.getModelRepository().isPureObjectOriented(alpha))
            {
                allFlawsForEntityRecursively.addAll(QDIUtil.getDesignFlaws(entity, TypeOfLanguage.PROCEDURAL, true, groupName));
            }
        }

        return allFlawsForEntityRecursively;
    }

    private void updateSkinActions(String provider)
    {
        // Every toolbar action that has an id is set to checked when its id starts with the given
        // prefix, and to unchecked otherwise.
        for (IContributionItem item : getViewSite().getActionBars().getToolBarManager().getItems())
        {
            if (item instanceof ActionContributionItem)
            {
                IAction theAction = ((ActionContributionItem) item).getAction();
                if (theAction.getId() != null)
                {
                    if (theAction.getId().startsWith(provider))
                    {
                        theAction.setChecked(true);
                    }
                    else
                    {
                        theAction.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Presents the group of inFusion entities, group may be homogeneous or
     * heterogeneous
     * 
     * @param group
     *            - group of entities
     * @param expand
     *            if true, the tree will be expanded
     */
    public void update(GroupEntity group, boolean expand)
    {

        clearColumns();
        internalUpdate((ITreeContentProvider) new BasicContentProvider().createFlattable(true), group, null, null, expand);
    }

    private void clearColumns()
    {
        // remove all columns except the first one
        TreeColumn columns[] = viewer.getTree().getColumns();
        for (int index = 1; index < columns.length; index++)
        {
            columns[index].dispose();
        }
        // Resets both the search field and the filter, so a new group is never hidden by an old
        // search. The viewer is not refreshed here; the next setInput does that.
        text.setText("");
        filter.setSearchText("");

    }

    protected void internalUpdate(GroupEntity group, ColorFilter filter)
    {

        // Keeps the presentation the user chose with the toggle.
        internalUpdate((ITreeContentProvider) new BasicContentProvider().createFlattable(getIsFlat()), group, filter, null, true);
    }

    private void setStatusMessage(String message)
    {
        // Writes to the workbench status line, while updateStatusText sets the description shown
        // under the view title.
        getViewSite().getActionBars().getStatusLineManager().setMessage(message);
    }



    /**
     * Creates a list of filtering rules actions.
     * 
     * @param group
     */
    protected void updateFilterActionsList(final GroupEntity group)
    {
        // The lists are reset before the null check, so the old checked names never carry over to
        // a new group.
        appliedFilters = new ArrayList<String>();
        appliedChildFilters = new ArrayList<String>();

        if (filterAction == null)
            return;

        if (group.size() > 0)
        {
            if (!filterAction.isEnabled())
            {
                filterAction.setEnabled(true);
            }

            filterAction.removeAllActions();
            filterAction.setImageDescriptor(ImageUtil.getImageDescriptor("filters.gif")); //$NON-NLS-1$
            filterAction.setDisabledImageDescriptor(ImageUtil.getImageDescriptor("filters_disabled.gif")); //$NON-NLS-1$

            // Builds three sections: the plugin filtering rules, "is <flaw>" entries for the
            // element type's flaws, and, for classes or modules, "has <flaw>" entries for their
            // methods or functions.
            final String entityTypeName = group.getEntityTypeOfElements().getName();
            List<String> filterNames = getFilterNames(group, CoreActivator.getDefault().acceptedPlugins());
            for (final String name : filterNames)
            {
                Action action = new Action(name, IAction.AS_CHECK_BOX)
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Each run starts again from the original group and applies every
                            // checked entry in turn. The framework calls setChecked before run, so
                            // this entry is already added to or removed from the lists.
                            GroupEntity filteredGroup = group;
                            for (String child : appliedFilters)
                            {
                                filteredGroup = filteredGroup.applyFilter(child);
                            }
                            if (entityTypeName.equals("class") || entityTypeName.equals("module"))
                            {
                                String childGroupName;
                                // Classes are tested through their "method group" and modules
                                // through their "function group".
                                if (entityTypeName.equals("class"))
                                    childGroupName = "method group";
                                else
                                    childGroupName = "function group";

                                // select elements of the found group

                                for (String child : appliedChildFilters)
                                {
                                    // check each elements children and
                                    // exclude elements without children
                                    for (Iterator<?> it = filteredGroup.iterator(); it.hasNext();)
                                    {
                                        AbstractEntityInterface entity = (AbstractEntityInterface) it.next();
                                        GroupEntity innergroup = entity.getGroup(childGroupName).applyFilter(child);
                                        if (innergroup.size() == 0)
                                        {
                                            filteredGroup = filteredGroup.exclude(entity);
                                        }
                                    }

                                }
                            }
                            // An empty result leaves the view as it was. The entry is unchecked,
                            // which also removes its name from the lists, and the user is told
                            // why.
                            if (filteredGroup.size() == 0)
                            {
                                MessageBox message = new MessageBox(parent.getShell(), SWT.OK | SWT.ICON_INFORMATION);
                                message.setMessage("No entities matched the \"" + name + "\" criteria. The filter was not applied.");
                                message.open();
                                this.setChecked(false);
                                return;
                            }
                            // filterUpdate is used rather than internalUpdate so that the
                            // drop-down is not rebuilt and the checked entries stay checked.
                            filterUpdate(new BasicContentProvider(), filteredGroup, null, null, true);

                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void setChecked(boolean checked)
                    {
                        // Keeps the list of applied names in step with the check state whether the
                        // user or the code sets it.
                        if (checked && !appliedFilters.contains(name))
                            appliedFilters.add(name);
                        else
                            appliedFilters.remove(name);
                        super.setChecked(checked);
                    }
                };
                filterAction.addAction(action);
            }

            // new entries for the design flaws of the elements
            Collection<String> concerns = FastQualityModelUtil.findAvailableFlawsForEntityType(entityTypeName);
            if (concerns.size() > 0)
            {
                filterAction.addSeparator();
                for (final String aFlawName : concerns)
                {
                    // Flaw entries use the "is " label, but the bare flaw name is what goes into
                    // appliedFilters and is passed to applyFilter.
                    Action action = new Action("is " + aFlawName, IAction.AS_CHECK_BOX)
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                GroupEntity filteredGroup = group;
                                for (String child : appliedFilters)
                                {
                                    filteredGroup = filteredGroup.applyFilter(child);
                                }
                                if (entityTypeName.equals("class") || entityTypeName.equals("module"))
                                {
                                    String childGroupName;
                                    if (entityTypeName.equals("class"))
                                        childGroupName = "method group";
                                    else
                                        childGroupName = "function group";

                                    // select elements of the found group

                                    for (String child : appliedChildFilters)
                                    {
                                        // check each elements children and
                                        // exclude elements without children
                                        for (Iterator<?> it = filteredGroup.iterator(); it.hasNext();)
                                        {
                                            AbstractEntityInterface entity = (AbstractEntityInterface) it.next();
                                            GroupEntity innergroup = entity.getGroup(childGroupName).applyFilter(child);
                                            if (innergroup.size() == 0)
                                            {
                                                filteredGroup = filteredGroup.exclude(entity);
                                            }
                                        }

                                    }
                                }
                                if (filteredGroup.size() == 0)
                                {
                                    MessageBox message = new MessageBox(parent.getShell(), SWT.OK | SWT.ICON_INFORMATION);
                                    message.setMessage("No entities matched the \"" + aFlawName + "\" criteria. The filter was not applied.");
                                    message.open();
                                    this.setChecked(false);
                                    return;
                                }
                                filterUpdate(new BasicContentProvider(), filteredGroup, null, null, true);

                            }
                            catch (Throwable e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void setChecked(boolean checked)
                        {
                            if (checked && !appliedFilters.contains(aFlawName))
                                appliedFilters.add(aFlawName);
                            else
                                appliedFilters.remove(aFlawName);
                            super.setChecked(checked);
                        }
                    };
                    filterAction.addAction(action);
                }
            }

            // new entries for children
            if (entityTypeName.equals("class") || entityTypeName.equals("module"))
            {
                // Child entries come from the flaws available to methods (for classes) or
                // functions (for modules). They are checked against each element's child group in
                // run.
                Collection<String> childConcerns;
                if (entityTypeName.equals("class"))
                    childConcerns = FastQualityModelUtil.findAvailableFlawsForEntityType("method");
                else
                    childConcerns = FastQualityModelUtil.findAvailableFlawsForEntityType("function");

                if (childConcerns.size() > 0)
                {
                    filterAction.addSeparator();
                    for (final String childFlaw : childConcerns)
                    {
                        Action action = new Action("has " + childFlaw, IAction.AS_CHECK_BOX)
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    GroupEntity filteredGroup = group;
                                    for (String child : appliedFilters)
                                    {
                                        filteredGroup = filteredGroup.applyFilter(child);
                                    }

                                    if (entityTypeName.equals("class") || entityTypeName.equals("module"))
                                    {
                                        String childGroupName;
                                        if (entityTypeName.equals("class"))
                                            childGroupName = "method group";
                                        else
                                            childGroupName = "function group";

                                        // select elements of the found group

                                        for (String child : appliedChildFilters)
                                        {
                                            // check each elements children and
                                            // exclude elements without children
                                            for (Iterator<?> it = filteredGroup.iterator(); it.hasNext();)
                                            {
                                                AbstractEntityInterface entity = (AbstractEntityInterface) it.next();
                                                GroupEntity innergroup = entity.getGroup(childGroupName).applyFilter(child);
                                                if (innergroup.size() == 0)
                                                {
                                                    filteredGroup = filteredGroup.exclude(entity);
                                                }
                                            }

                                        }
                                    }
                                    if (filteredGroup.size() == 0)
                                    {
                                        MessageBox message = new MessageBox(parent.getShell(), SWT.OK | SWT.ICON_INFORMATION);
                                        message.setMessage("No entities matched the \"has " + childFlaw + "\" criteria. The filter was not applied.");
                                        message.open();
                                        this.setChecked(false);
                                        return;
                                    }
                                    filterUpdate(new BasicContentProvider(), filteredGroup, null, null, true);

                                }
                                catch (Throwable e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void setChecked(boolean checked)
                            {
                                // "has" entries go to appliedChildFilters, not appliedFilters, so
                                // they are applied through the child-group test instead of
                                // applyFilter.
                                if (checked && !appliedChildFilters.contains(childFlaw))
                                    appliedChildFilters.add(childFlaw);
                                else
                                    appliedChildFilters.remove(childFlaw);
                                super.setChecked(checked);
                            }
                        };
                        filterAction.addAction(action);
                    }
                }
            }

            // The drop-down is disabled when there are no plugin rules and no "is" entries, even
            // if "has" entries were added.
            if (filterNames.size() + concerns.size() == 0)
                filterAction.setEnabled(false);
        }
        else
        {
            // An empty group removes all entries but leaves the enabled state as it was.
            filterAction.removeAllActions();
        }
    }

    /**
     * Creates a list of metrics to be presented in the view.
     * 
     * @param group
     */
    protected void updateMetricsAction(GroupEntity group)
    {
        if (metricsAction == null)
            return;

        if (group.size() > 0)
        {
            if (!metricsAction.isEnabled())
            {
                metricsAction.setEnabled(true);
            }
            metricsAction.removeAllActions();
            metricsAction.setImageDescriptor(ImageUtil.getImageDescriptor("properties.gif")); //$NON-NLS-1$
            metricsAction.setDisabledImageDescriptor(ImageUtil.getImageDescriptor("properties_disabled.gif")); //$NON-NLS-1$
            // The customised severity metric is moved to the front of the list and followed by a
            // separator. For example, [A, S, B] with S as that metric becomes [S, A, B].
            String UIProp = UICustomizationManager.findProperty("severity_metric");
            List<String> computers = getPropertyComputerNames(group, CoreActivator.getDefault().acceptedPlugins());
            if (computers.contains(UIProp))
            {
                computers.remove(UIProp);
                computers.add(0, UIProp);
            }
            for (String name : computers)
            {
                final String fullname = name;

                final Action action = new Action(printableName(group, name), IAction.AS_CHECK_BOX)
                {
                    @Override
                    public void run()
                    {
                        // toggle the column of this metric
                        if (exists(fullname))
                        {
                            removeColumn(fullname);
                        }
                        else
                        {
                            addColumn(fullname, true);
                        }
                    }
                };
                metricsAction.addAction(action);

                if (name.equals(UIProp))
                {
                    action.setText(printableName(group, UIProp));
                    metricsAction.addSeparator();

                }
            }

            if (computers.size() == 0)
            {
                metricsAction.setEnabled(false);
            }
        }
        else
        {
            metricsAction.removeAllActions();
        }
    }

    private boolean exists(String name)
    {
        // Compares captions, so it also matches the Name column and any duplicate captions.
        for (TreeColumn col : viewer.getTree().getColumns())
        {
            if (col.getText().equals(name))
                return true;
        }
        return false;
    }

    /**
     * Add new column with the given caption, the column will be sorted by the
     * values in the column, if there exists such column that inFusion knows how
     * to calculate
     * 
     * @param columnCaption
     *            - caption of the column
     * @param expand
     *            if true, the tree will be expanded
     */
    public void addColumn(String columnCaption, boolean expand)
    {
        // New columns are always appended last. The loop finds that index for the first sort by
        // the new values.
        expanded = expand;
        TreeViewerColumn newColumn = new TreeViewerColumn(viewer, SWT.NONE);
        newColumn.getColumn().setText(columnCaption);
        newColumn.getColumn().setWidth(100);
        newColumn.getColumn().setResizable(true);
        newColumn.getColumn().setMoveable(true);
        // find order of the added column
        TreeColumn[] columns = viewer.getTree().getColumns();
        for (int index = 0; index < columns.length; index++)
        {
            if (columns[index].equals(newColumn.getColumn()))
            {
                // The index is used for the initial sort; a header click looks up the column's
                // current index, since removing a column shifts the indexes of later ones.
                // sort
                ((GroupViewSorter) viewer.getSorter()).doSort(index);

                newColumn.getColumn().addSelectionListener(new SelectionAdapter()
                {
                    private int direction = DESCENDING;

                    @Override
                    public void widgetSelected(SelectionEvent e)
                    {

                        ((GroupViewSorter) viewer.getComparator()).doSort(viewer.getTree().indexOf((TreeColumn) e.widget), direction);
                        viewer.refresh();
                        direction = (DESCENDING - direction); // change
                                                                  // direction
                    }
                });
                // pack sizes the column to its content, with a floor of 50 pixels so a narrow
                // column stays clickable.
                newColumn.getColumn().pack();
                if (newColumn.getColumn().getWidth() < 50)
                    newColumn.getColumn().setWidth(50);
            }
        }
        createMenuItem(headerMenu, newColumn.getColumn());
        GroupLabelProvider labelProvider = (GroupLabelProvider) viewer.getLabelProvider();
        // Setting a new label provider with the previous color filter makes the viewer refresh
        // every row, so the new column gets its values.
        viewer.setLabelProvider(new GroupLabelProvider(viewer, labelProvider.getColorFilter()));
        if (expanded)
            viewer.expandAll();
        menuManager.update(true); // update menu so that the newly added actions
                                  // appear

    }

    /**
     * @return whether the tree is expanded after adding a column
     */
    protected boolean isExpanded()
    {
        return expanded;

    }

    private void createMenuItem(Menu parent, final TreeColumn column)
    {
        final MenuItem itemName = new MenuItem(parent, SWT.CHECK);
        itemName.setText(column.getText());
        // The check item reflects whether the column is resizable. Unchecking hides the column by
        // giving it zero width and locking it, and checking restores a fixed 150-pixel width
        // rather than the old width.
        itemName.setSelection(column.getResizable());
        itemName.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event e)
            {
                if (itemName.getSelection())
                {
                    column.setWidth(150);
                    column.setResizable(true);
                }
                else
                {
                    column.setWidth(0);
                    column.setResizable(false);
                }
            }
        });
    }

    /**
     * removes column from view
     * 
     * @param name
     *            caption of removed column
     */
    public void removeColumn(String name)
    {
        // TODO When last part is removed then update all other actions
        // (remove checkbox)
        TreeColumn[] columns = viewer.getTree().getColumns();

        // Walks the columns backwards over the array snapshot and disposes every column with this
        // caption. The label provider is then rebuilt, keeping the color filter, so the remaining
        // columns are drawn again.
        for (int i = columns.length - 1; i >= 0; i--)
        {
            if (columns[i].getText().equals(name))
            {
                columns[i].dispose();
            }

        }
        GroupLabelProvider labelProvider = (GroupLabelProvider) viewer.getLabelProvider();
        viewer.setLabelProvider(new GroupLabelProvider(viewer, labelProvider.getColorFilter()));
        viewer.expandAll();
        viewer.refresh();
    }

    @SuppressWarnings("unchecked")
    private List getPropertyComputerNames(GroupEntity agroup, HashSet<String> acceptedPlugins)
    {
        // get property types activated from attached plugins
        List<String> propertyNamesList = new ArrayList<String>();

        // Returns an empty list when the group or its element type is missing. Otherwise it
        // returns the names of the property computers from the accepted plugins.
        if (agroup != null && agroup.getEntityTypeOfElements() != null)
        {
            // get property computer plug-ins activated from set of attached
            // plugins
            propertyNamesList = agroup.getEntityTypeOfElements().nameAllPropertyComputers(acceptedPlugins);

        }
        return propertyNamesList;
    }

    @SuppressWarnings("unchecked")
    private List getFilterNames(GroupEntity agroup, HashSet<String> acceptedPlugins)
    {
        // get filtering rules activated from attached plugins
        List<String> filteringNamesList = new ArrayList<String>();

        // Same fallback as the property computer names, but it returns the names of the filtering
        // rules.
        if (agroup != null && agroup.getEntityTypeOfElements() != null)
        {
            // get filtering rules plug-ins activated from set of attached
            // plugins
            filteringNamesList = agroup.getEntityTypeOfElements().nameAllFilteringRules(acceptedPlugins);
        }
        return filteringNamesList;
    }

    private String getFilterDescriptor(GroupEntity agroup, String name)
    {
        // get descriptor of the filter with this name
        if (agroup != null && agroup.getEntityTypeOfElements() != null)
        {

            AbstractPlugin plugin = agroup.getEntityTypeOfElements().findFilteringRule(name);
            if (plugin != null && plugin.getDescriptorObject() != null)
            {
                return plugin.getDescriptorObject().getInfo();
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    private String getMetricDescriptor(GroupEntity agroup, String name)
    {
        // get descriptor of the metric with this name
        if (agroup != null && agroup.getEntityTypeOfElements() != null)
        {

            AbstractPlugin plugin = agroup.getEntityTypeOfElements().findPropertyComputer(name);
            if (plugin != null && plugin.getDescriptorObject() != null)
            {
                return plugin.getDescriptorObject().getInfo();
            }
            else
            {
                return "";
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Remove all elements in the view
     */
    public void clear()
    {
        // Shows an empty flat group. This disables expand and collapse, empties both drop-downs
        // and reports 0 elements.
        update(new GroupEntity(new ArrayList<AbstractEntityInterface>()), null, true);
    }

    /**
     * Set active part label
     * 
     * @param label
     */
    public void setLabel(String label)
    {
        setPartName(label);

    }

    public void update(GroupEntity group)
    {
        clearColumns();
        update(group, null, true);

    }

    public void updateStatusText(String text2)
    {
        // A null message clears the description instead of being passed on.
        if (text2 == null)
            text2 = "";
        setContentDescription(text2);

    }

    public void update(HashMap<String, GroupEntity> innerGroups, ColorFilter colorFilter, String statusMessage, ArrayList<String> filterGroups)
    {

        clearColumns();
        internalUpdate(innerGroups, colorFilter, statusMessage, filterGroups);
    }


    public void update(String method, GroupEntity group)
    {
        // The fragment is assigned after internalUpdate, which would otherwise reset it to null.
        // From then on, the compare action works against this text.
        clearColumns();
        internalUpdate(group, null);
        codeFragment = method;
        referenceEntity = null;
        duplicationType = null;

    }

    /**
     * Update the view to present duplication results
     * 
     * @param group
     *            - group of duplicated entities
     * @param method
     *            - method to compare with others
     * @param table
     *            - type of duplication chains to present - chains presented in
     *            groups
     */
    public void update(GroupEntity group, AbstractEntityInterface method, HTMLString.DuplicationType table)
    {
        clearColumns();
        // Internal duplication gets its own provider, built around the reference method. Other
        // kinds show the plain group.
        if (table.equals(HTMLString.DuplicationType.INTERNAL))
        {
            internalUpdate(new DuplicationContentProvider(group, method), group, null, null, true);
        }
        else
        {
            internalUpdate(new BasicContentProvider(), group, null, null, true);
        }
        // The added severity column becomes column index 1, which getSeverityPage reads on
        // double-click.
        addColumn("Severity " + table.getDesignProblemName(), true);
        // Assigned after the content update, which clears them, so that selectionChanged and the
        // compare action can use them.
        referenceEntity = method;
        duplicationType = table;
        setLabel(table.getDesignProblemName() + " of " + method.getName());

    }

    /**
     * Works like internalUpdate but does not rebuild the filter and metrics drop-downs, which
     * keeps their check states. It also does not clear the columns, and it applies the current
     * presentation again afterwards.
     */
    private void filterUpdate(ITreeContentProvider contentProvider, GroupEntity group, ColorFilter colorFilter, String statusMessage, boolean expand)
    {
        codeFragment = null;
        referenceEntity = null;
        duplicationType = null;
        int entities = 0;
        try
        {
            entities = group.size();
            if (entities > 0)
            {
                collapseAction.setEnabled(true);
                expandAction.setEnabled(true);
            }
            else
            {
                collapseAction.setEnabled(false);
                expandAction.setEnabled(false);
            }
            viewer.cancelEditing();
            viewer.setContentProvider(contentProvider);
            viewer.setLabelProvider(new GroupLabelProvider(viewer, colorFilter));
            viewer.setInput(group);

            if (headerMenu != null)
            {
                for (MenuItem item : headerMenu.getItems())
                {
                    item.dispose();
                }
            }

            // Runs the toggle with its current state, so a hierarchical choice survives the swap
            // to a new BasicContentProvider.
            setHierarchicalPresentation(hierarchicalPresentation != null && hierarchicalPresentation.isChecked());
            if (expand)
                viewer.expandAll();

            if (statusMessage != null)
            {
                updateStatusText(statusMessage);
            }
            else
            {
                updateStatusText("");
            }

            setStatusMessage(entities + " elements in group");

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

    }

    private void internalUpdate(ITreeContentProvider contentProvider, GroupEntity group, ColorFilter colorFilter, String statusMessage, boolean expand)
    {
        // The compare state is reset on every content change. Callers that need it set it again
        // afterwards.
        codeFragment = null;
        referenceEntity = null;
        duplicationType = null;
        int entities = 0;
        try
        {
            entities = group.size();
            if (entities > 0)
            {
                collapseAction.setEnabled(true);
                expandAction.setEnabled(true);
            }
            else
            {
                collapseAction.setEnabled(false);
                expandAction.setEnabled(false);
            }
            // The drop-downs are rebuilt before the providers are swapped, from the same group
            // that becomes the input.
            updateFilterActionsList(group);
            updateMetricsAction(group);

            viewer.cancelEditing();
            viewer.setContentProvider(contentProvider);
            viewer.setLabelProvider(new GroupLabelProvider(viewer, colorFilter));
            viewer.setInput(group);

            // Header menu items belong to the columns removed by clearColumns, so they are
            // disposed here. addColumn creates new ones.
            if (headerMenu != null)
            {
                for (MenuItem item : headerMenu.getItems())
                {
                    item.dispose();
                }
            }

            if (expand)
                viewer.expandAll();

            if (statusMessage != null)
            {
                updateStatusText(statusMessage);
            }
            else
            {
                updateStatusText("");
            }

            setStatusMessage(entities + " elements in group");

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void internalUpdate(Collection<QDIGroup> flaws, final List<String> seveProps)
    {
        codeFragment = null;
        referenceEntity = null;
        duplicationType = null;
        int entities = 0;
        try
        {
            // Flaw views get empty drop-downs, because updating with an empty group removes all
            // entries.
            if (flaws.size() > 0)
            {
                collapseAction.setEnabled(true);
                expandAction.setEnabled(true);
            }
            else
            {
                collapseAction.setEnabled(false);
                expandAction.setEnabled(false);
            }
            // no filters and metrics for design flaws
            updateFilterActionsList(new GroupEntity(new ArrayList<>()));
            updateMetricsAction(new GroupEntity(new ArrayList<>()));
            viewer.cancelEditing();
            viewer.setContentProvider(new DesignFlawsContentProvider(flaws, seveProps, false));
            viewer.setLabelProvider(new GroupLabelProvider(viewer, null));
            viewer.setInput(flaws);
            // Counts rows as the sum of each flaw group's size, so an entity in two flaws counts
            // twice. For example, groups of 3 and 4 report "7 elements".
            for (QDIGroup group : flaws)
                entities += group.getGroup().size();

            if (headerMenu != null)
            {
                for (MenuItem item : headerMenu.getItems())
                {
                    item.dispose();
                }
            }

            // Asks for the flat form. The toggle's run swaps the provider only when the
            // design-flaws provider implements IFlattable.
            setHierarchicalPresentation(false);

            setStatusMessage(entities + " elements");

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        // Activates the command context again after the content change.
        activateInFusionContext();
    }

    private void internalUpdate(HashMap<String, GroupEntity> innerGroups, ColorFilter colorFilter, String statusMessage, ArrayList<String> filterGroups)
    {
        codeFragment = null;
        referenceEntity = null;
        duplicationType = null;

        try
        {
            // create group of all values to be able to create the list
            GroupEntity allGroup = new GroupEntity(new ArrayList<AbstractEntityInterface>());
            // Merges every named group into one distinct group that is used for the input, the
            // drop-downs and the count. For example, {a, b} and {b, c} give {a, b, c} and "3
            // elements in group".
            for (String grpName : innerGroups.keySet())
            {
                allGroup.addAll(innerGroups.get(grpName));
            }

            allGroup = allGroup.distinct();
            if (allGroup.size() > 0)
            {
                collapseAction.setEnabled(true);
                expandAction.setEnabled(true);
            }
            else
            {
                collapseAction.setEnabled(false);
                expandAction.setEnabled(false);
            }
            updateFilterActionsList(allGroup);
            updateMetricsAction(allGroup);
            viewer.cancelEditing();
            ((GroupViewSorter) viewer.getSorter()).doSort(0);
            // When filterGroups is given, the named-group provider receives it as well. Otherwise
            // it gets only the named groups.
            if (filterGroups != null)
                viewer.setContentProvider(new NamedGroupContentProvider(innerGroups, filterGroups));
            else
                viewer.setContentProvider(new NamedGroupContentProvider(innerGroups));
            viewer.setLabelProvider(new GroupLabelProvider(viewer, colorFilter));
            viewer.setInput(allGroup);
            viewer.refresh(true);

            if (headerMenu != null)
            {
                for (MenuItem item : headerMenu.getItems())
                {
                    item.dispose();
                }
            }

            viewer.collapseAll();

            if (statusMessage != null)
            {
                updateStatusText(statusMessage);
            }
            else
            {
                updateStatusText("");
            }
            // Runs the toggle with hierarchical checked. When the provider is IFlattable, its run
            // rebuilds it and expands the tree after the collapseAll above.
            setHierarchicalPresentation(true);
            setStatusMessage(allGroup.size() + " elements in group");

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Update the view, calculate and show the specified columns
     */
    public void updateAndAddColumns(GroupEntity group, List<String> severityName, String contentDescription)
    {
        clearColumns();
        update(group, null, true);
        // Set after the update, which clears the description.
        updateStatusText(contentDescription);

        if (group.size() > 0)
        {
            for (String name : severityName)
            {
                boolean found = false;
                // first check for Severity plugins
                ArrayList<String> list = EntityTypeManager.getAllPropertiesForName(group.getElementAt(0).getEntityType().getName());
                String fullname = "Severity " + name;
                for (String p : list)
                {
                    if (p.equals(fullname))
                    {
                        addColumn(fullname, true);
                        // Also checks the matching drop-down entry, found by the label that
                        // printableName built for it.
                        metricsAction.setChecked(printableName(group, p));
                        found = true;
                        break;
                    }
                }
                // then check for an ordinary metric
                if (!found)
                {
                    for (String p : list)
                    {
                        if (p.equals(name))
                        {
                            addColumn(name, true);
                            metricsAction.setChecked(printableName(group, name));
                            break;
                        }
                    }
                }
            }
        }
        menuManager.update(true); // update menu so that the newly added actions
                                  // appear

    }

    /**
     * Creates a name for the metric in the form
     * "changingDegree(CD) - local variables modification"
     */
    private String printableName(GroupEntity group, String name)
    {
        // Keeps the descriptor text before any '[', falls back to the name when nothing is left,
        // then capitalises only the first letter. For example, "CD" with "changing degree [x]"
        // gives "CD - Changing degree".
        String descr = getMetricDescriptor(group, name);
        if (descr.contains("["))
            descr = descr.substring(0, descr.indexOf('[')).trim();
        if (descr.length() < 1)
            descr = name;
        descr = descr.substring(0, 1).toUpperCase() + descr.toLowerCase().substring(1);
        return name + " - " + descr;
    }

    public void updateWithSelfDuplication(AbstractEntity method, DuplicationList duplist, String contentDescription)
    {
        clearColumns();
        // Both drop-downs are emptied. The method itself becomes the input, and
        // SelfDuplicationContentProvider builds the rows from it.
        GroupEntity empty = new GroupEntity(new ArrayList<>());
        updateFilterActionsList(empty);
        updateMetricsAction(empty);
        updateStatusText(contentDescription);

        viewer.cancelEditing();
        viewer.setContentProvider(new SelfDuplicationContentProvider(method));
        viewer.setLabelProvider(new GroupLabelProvider(viewer, null));
        viewer.setInput(method);

    }

    public void selectionChanged(SelectionChangedEvent event)
    {
        // Iterates over a copy so a listener can remove itself during notification. Each listener
        // receives a new event whose source is this view.
        for (ISelectionChangedListener listener : new ArrayList<ISelectionChangedListener>(listeners))
            listener.selectionChanged(new SelectionChangedEvent(this, event.getSelection()));
        // Only the two duplication-compare views create compareAction in createActions; every
        // other view skips the compare handling below.
        if (getViewSite().getSecondaryId() != null && (getViewSite().getSecondaryId().equals(DUPLICATION_COMPARE_SECONDARY_ID) || getViewSite().getSecondaryId().equals(
                INTERNAL_DUPLICATION_COMPARE_SECONDARY_ID)))
        {
            if (event.getSelection() instanceof IStructuredSelection)
            {
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();

                Object selElement = selection.getFirstElement();
                if (selElement instanceof AbstractEntityWrapper)
                {

                    AbstractEntity selectedEntity = ((AbstractEntityWrapper) selElement).getEntity();
                    // With a code fragment, any entity row can be compared with it.
                    if (codeFragment != null)
                    {
                        compareAction.setEnabled(true);
                        return;
                    }
                    // Moves keyboard focus to the tree.
                    viewer.getControl().setFocus();
                    if (referenceEntity != null && (referenceEntity.hasEntityType("method") || referenceEntity.hasEntityType("function")) && referenceEntity.getProperty("#DUPLICATION#") != null)
                    {
                        // double check - check whether this entity is
                        // really part of selected duplication group
                        GroupEntity dup = referenceEntity.getGroup("EDUPGROUP").union(referenceEntity.getGroup("IDUPGROUP")).union(referenceEntity.getGroup("HDUPGROUP"));

                        if (dup.isInGroup(selectedEntity))
                        {
                            compareAction.setEnabled(!selectedEntity.equals(referenceEntity));
                            return;
                        }
                    }
                }
                if (selElement instanceof DuplicationWrapper)
                {
                    compareAction.setEnabled(true);
                    return;
                }
            }

            // Any other selection, including an empty one, disables comparing.
            compareAction.setEnabled(false);
        }

    }

    public void setSelection(Object seld)
    {
        if (seld == null)
        {
            removeSelection();
            return;
        }
        // Works only with a BasicContentProvider, which maps an entity to its wrapper. A null
        // argument clears the selection, and an entity with no wrapper leaves it unchanged.
        if (viewer.getContentProvider() instanceof BasicContentProvider)
        {
            GroupViewElement wrapperModule = ((BasicContentProvider) viewer.getContentProvider()).getWrapper(seld);
            if (wrapperModule == null)
                return;
            ITreeSelection treeSelection = (ITreeSelection) viewer.getSelection();
            IElementComparer comparer = null;
            if (treeSelection instanceof TreeSelection)
            {
                comparer = ((TreeSelection) treeSelection).getElementComparer();
            }

            TreePath path[] = new TreePath[1];
            ArrayList<GroupViewElement> paths = new ArrayList<GroupViewElement>();
            // Collects the wrapper and its ancestors leaf first, then reverses them into a
            // root-to-leaf path. For example, C under B under A gives [A, B, C].
            while (wrapperModule != null)
            {
                paths.add(wrapperModule);
                wrapperModule = wrapperModule.getParent();
            }

            Collections.reverse(paths);
            path[0] = new TreePath(paths.toArray());
            // Reuses the current selection's element comparer so the new path compares elements
            // the same way. true reveals the row.
            TreeSelection selection = new TreeSelection(path, comparer);
            viewer.setSelection(selection, true);

        }
    }
    


    public void removeSelection()
    {
        viewer.setSelection(TreeSelection.EMPTY);
    }
    

    public void setFilter(ViewerFilter filter)
    {
        // setFilters replaces every filter on the viewer, including the search-text filter added
        // in createPartControl. Null leaves no filter at all.
        if (filter == null)
            viewer.setFilters(new ViewerFilter[]{});
        else
            viewer.setFilters(new ViewerFilter[]{filter});
    }
    

    public ViewerFilter getFilter()
    {
        // Returns the first viewer filter, or null when there are none.
        ViewerFilter[] filters = viewer.getFilters();
        if (filters.length == 0)
            return null;
        return filters[0];
    }

    protected IBaseLabelProvider getLabelProvider()
    {
        return viewer.getLabelProvider();
    }

    protected IContentProvider getContentProvider()
    {
        return viewer.getContentProvider();
    }

    protected void removeSelectionListener()
    {
        // Detaches this view from the tree's selection events so that programmatic selections are
        // not forwarded. restoreSelectionListener must be called afterwards to reattach it.
        viewer.removeSelectionChangedListener(this);
    }
    

    protected void restoreSelectionListener()
    {
        viewer.addSelectionChangedListener(this);
    }

    protected void setExpandedElements(Object[] elements)
    {
        viewer.setExpandedElements(elements);
    }
    
    

    protected ArrayList<AbstractEntityInterface> getExpandedEntities()
    {
        // Maps the expanded wrappers to their entities and skips elements of other types. A header
        // wrapper adds its null entity.
        Object[] expanded = viewer.getExpandedElements();
        ArrayList<AbstractEntityInterface> result = new ArrayList<AbstractEntityInterface>(expanded.length);
        for (Object object : expanded)
        {
            if (object instanceof AbstractEntityWrapper)
            {
                result.add(((AbstractEntityWrapper) object).getEntity());
            }
        }
        return result;

    }

    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        // Duplicates are kept, so a listener added twice is notified twice, and each remove drops
        // one occurrence.
        listeners.add(listener);
    }

    public ISelection getSelection()
    {
        // The selection holds tree wrappers, not entities.
        return viewer.getSelection();
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        listeners.remove(listener);
    }

    public void setSelection(ISelection selection)
    {
        // A selection set here reaches the tree, which then calls selectionChanged, so listeners
        // are notified.
        viewer.setSelection(selection);
    }

    /**
     * Try to expand all tree items in the view
     */
    public void expandAll()
    {
        viewer.expandAll();
    }

    /**
     * Enable/disable Metric and Filter actions based on showing or hiding part
     * of the metrics panel
     * 
     * @param show
     */
    public void showMetricsAndFilterAction(boolean show)
    {
        // Only disables the actions. Passing true changes nothing, and the next update enables
        // them again when its group is non-empty.
        if (!show)
        {
            if (metricsAction != null)
                metricsAction.setEnabled(false);
            if (filterAction != null)
                filterAction.setEnabled(false);
        }
    }

}
