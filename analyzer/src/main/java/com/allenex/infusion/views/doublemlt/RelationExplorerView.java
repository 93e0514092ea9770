/*
 * Shows two group trees side by side and links them through named relations: selecting an entity
 * in one tree refills the other tree with that entity's related group, cut down to the group last
 * given for that side. Callers fill the view through one of two update methods, taking either two
 * GroupEntity groups or two maps of named groups. Each method records which of the two modes is
 * active, so Refresh can replay the last call. Both paths end in an internalUpdate overload that
 * sets up the sorter, content provider and label provider before setting the input. Right-click,
 * hover tooltips and double-click navigation to the summary view are wired the same way on both
 * trees.
 */
package com.allenex.infusion.views.doublemlt;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.views.groupexplorer.GroupToolTip;
import com.allenex.commons.views.groupexplorer.GroupViewSorter;
import com.allenex.commons.views.groupexplorer.contentproviders.BasicContentProvider;
import com.allenex.commons.views.groupexplorer.contentproviders.NamedGroupContentProvider;
import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.handlers.rightclick.RightClickHandler;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Must be opened through the workbench so that createPartControl, which also builds the toolbar
 * actions, runs before any update call.
 */
public class RelationExplorerView extends ViewPart {

	public static final String VIEW_ID = "com.allenex.commons.relationexplorer";

	private TreeViewer rightViewer;

	private Action helpAction;

	private Action refreshAction;

	private Action collapseAction;

	private Action expandAction;

	/**
	 * Relation name with underscores turned into spaces, used to find the related group when an
	 * entity in the left tree is selected.
	 */
	private String leftToRightRelation;

	private String rightToLeftRelation;

	/**
	 * Group shown in the left tree in group mode; it is null in map mode, which stops right-tree
	 * selections from refilling the left tree.
	 */
	private GroupEntity left;

	private GroupEntity right;

	private ColorFilter colorFilter;

	private String message;

	/**
	 * Package list passed on to the content providers; null lets internalUpdate choose the
	 * hierarchy from the group itself.
	 */
	private ArrayList<String> parents;

	/**
	 * Set only in map mode; Refresh uses the map branch only when both maps are non-null and the
	 * groups are not.
	 */
	private HashMap<String, GroupEntity> rightHashMap;

	private HashMap<String, GroupEntity> leftHashMap;

	private TreeViewer leftViewer;

	@Override
	public void createPartControl(final Composite parent) {
		createViewer(parent);
	}

	private void createViewer(final Composite parent) {
		// The parent gets a two-column grid with equal widths, and the left viewer is created
		// first so it takes the first column.
		parent.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true, 1, 1));
		final GridLayout layout = new GridLayout(2, true);

		parent.setLayout(layout);
		final GridData leftData = new GridData(GridData.FILL_HORIZONTAL);
		leftData.horizontalSpan = 1;
		leftViewer = new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		rightViewer = new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);

		// Starting label providers have no filter and a swatch index of 0; each update replaces
		// them with the caller's filter and the side's index.
		leftViewer.setLabelProvider(new DoubleGroupLabelProvider(null, 0));

		leftViewer.setComparator(new GroupViewSorter());

		rightViewer.setLabelProvider(new DoubleGroupLabelProvider(null, 0));
		rightViewer.setComparator(new GroupViewSorter());

		leftViewer.getTree().addMenuDetectListener(new MenuDetectListener() {

			@Override
			public void menuDetected(final MenuDetectEvent e) {
				// Menu-detect events carry display coordinates, so they are mapped into the tree's
				// own coordinates before looking up the row under the pointer.
				final Point point = e.display.map(null, leftViewer.getTree(), new Point(e.x, e.y));
				final TreeItem item = leftViewer.getTree().getItem(point);
				if ((item != null) && item.getData() instanceof AbstractEntityWrapper) {
					final AbstractEntityWrapper wrapper = (AbstractEntityWrapper) item.getData();
					new RightClickHandler().handleRightClick(wrapper.getEntity(), leftViewer.getControl());
				}

			}

		});
		rightViewer.getTree().addMenuDetectListener(new MenuDetectListener() {

			@Override
			public void menuDetected(final MenuDetectEvent e) {
				final Point point = e.display.map(null, rightViewer.getTree(), new Point(e.x, e.y));
				final TreeItem item = rightViewer.getTree().getItem(point);
				if ((item != null) && item.getData() instanceof AbstractEntityWrapper) {
					final AbstractEntityWrapper wrapper = (AbstractEntityWrapper) item.getData();
					new RightClickHandler().handleRightClick(wrapper.getEntity(), rightViewer.getControl());
				}

			}

		});
		leftViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(final SelectionChangedEvent event) {
				// Only the first element of a multi-selection drives the other tree.
				final Object selection = ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (selection instanceof AbstractEntityWrapper) {
					final AbstractEntityWrapper wrapper = (AbstractEntityWrapper) selection;
					final AbstractEntity entity = wrapper.getEntity();
					if ((entity != null) && (right != null)) {
						// The related group is intersected with the right group last given to
						// update, so the right tree only ever shows members of that group. For
						// example, if the entity relates to five entities and two of them are in
						// right, the right tree shows those two.
						GroupEntity rightGroup = entity.getGroup(leftToRightRelation);
						rightGroup = rightGroup.intersect(right);
						// The right field is not changed here, so later left selections still
						// intersect with the full right group rather than with the narrowed tree.
						internalUpdate(rightViewer, rightGroup, colorFilter, 1, parents);

					}
				}

			}
		});

		rightViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(final SelectionChangedEvent event) {
				final Object selection = ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (selection instanceof AbstractEntityWrapper) {
					final AbstractEntityWrapper wrapper = (AbstractEntityWrapper) selection;
					final AbstractEntity entity = wrapper.getEntity();

					if ((entity != null) && (left != null)) {
						// Mirror of the left listener, using the reverse relation and swatch index
						// 0.
						GroupEntity leftGroup = entity.getGroup(rightToLeftRelation);
						leftGroup = leftGroup.intersect(left);
						internalUpdate(leftViewer, leftGroup, colorFilter, 0, parents);

					}
				}

			}
		});

		// One listener instance serves both trees.
		final IDoubleClickListener doubleClickListener = new IDoubleClickListener() {
			@Override
			public void doubleClick(final DoubleClickEvent event) {
				final ISelection selection = event.getSelection();
				if (selection instanceof IStructuredSelection) {

					final IStructuredSelection ss = (IStructuredSelection) selection;
					final Object selectedobject = ss.getFirstElement();
					if (selectedobject instanceof AbstractEntityWrapper) {
						final AbstractEntityWrapper wrapper = (AbstractEntityWrapper) selectedobject;
						final AbstractEntity entity = wrapper.getEntity();
						final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
						IViewPart iviewpart;
						try {
							// showView opens or activates the summary view so findView can return
							// it. It is shown again after navigateTo so that it stays in front
							// once it has navigated.
							page.showView("com.allenex.commons.summaryview");
							iviewpart = page.findView("com.allenex.commons.summaryview");

							if (iviewpart instanceof SummaryView) {
								final SummaryView sumview = (SummaryView) iviewpart;
								sumview.navigateTo(entity);
								page.showView("com.allenex.commons.summaryview");
							}
						} catch (final CoreException e) {
							e.printStackTrace();
						}
					}
				}

			}
		};
		rightViewer.addDoubleClickListener(doubleClickListener);
		leftViewer.addDoubleClickListener(doubleClickListener);
		// The right tree's layout data is built field by field, while the left gets an equivalent
		// constructor form; both fill and grab space in each direction.
		final GridData viewerData = new GridData();
		viewerData.verticalAlignment = SWT.FILL;
		viewerData.horizontalSpan = 1;
		viewerData.grabExcessHorizontalSpace = true;
		viewerData.grabExcessVerticalSpace = true;
		viewerData.horizontalAlignment = SWT.FILL;

		rightViewer.getControl().setLayoutData(viewerData);
		leftViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Must run before any update, because internalUpdate enables and disables these actions.
		createActions();
		final MenuManager mgr = new MenuManager();
		mgr.setRemoveAllWhenShown(true);

		mgr.add(new Action("Action") {

			@Override
			public void run() {
				super.run();
			}

		});

		final Menu menu = new Menu(rightViewer.getControl().getShell(), SWT.POP_UP);
		rightViewer.getControl().setMenu(menu);

		final Menu menu2 = new Menu(leftViewer.getControl().getShell(), SWT.POP_UP);
		leftViewer.getControl().setMenu(menu2);
		createHoverListener(leftViewer);
		createHoverListener(rightViewer);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.allenex.commons.ui.group_view");
	}

	private void createHoverListener(final TreeViewer tv) {
		// Each tree gets its own listener instance, so the tip field holds the one tooltip alive
		// for that tree.
		final Listener listener = new Listener() {
			ToolTip tip = null;

			@Override
			public void handleEvent(final Event event) {
				switch (event.type) {
				// Dispose, KeyDown and MouseMove also reach this listener but fall through to the
				// default branch and do nothing.
				case SWT.MouseHover:
					final TreeItem item = tv.getTree().getItem(new Point(event.x, event.y));
					if ((item != null) && item.getData() instanceof AbstractEntityWrapper) {
						// The previous tooltip is deactivated before a new one is made, so
						// hovering across rows leaves at most one tooltip active per tree.
						if (tip != null) {
							tip.deactivate();
							tip = null;
						}
						final AbstractEntityWrapper wrapper = (AbstractEntityWrapper) item.getData();
						tip = new GroupToolTip(wrapper.getEntity(), tv.getControl());
						// The delay is in milliseconds, so the tooltip appears after one second.
						tip.setPopupDelay(1000);
						tip.activate();
					}
					break;

				default:
					break;
				}

			}
		};
		tv.getTree().addListener(SWT.Dispose, listener);
		tv.getTree().addListener(SWT.KeyDown, listener);
		tv.getTree().addListener(SWT.MouseMove, listener);
		tv.getTree().addListener(SWT.MouseHover, listener);
	}

	/**
	 * Create the actions
	 */
	private void createActions() {
		// Create the actions
		{
			helpAction = new Action("&Help", PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_LCL_LINKTO_HELP)) {
				@Override
				public void run() {
					PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.allenex.commons.ui.group_view");
				}
			};
			// Replays whichever mode was last recorded, checking group mode first. If neither mode
			// has been set it does nothing. The stored relation names already contain spaces, so
			// replacing underscores again leaves them as they are.
			refreshAction = new Action("&Refresh", ImageUtil.getImageDescriptor("refresh.gif")) {

				@Override
				public void run() {
					if ((left != null) && (right != null)) {
						update(left, right, leftToRightRelation, rightToLeftRelation, colorFilter, message, parents);
					} else if ((leftHashMap != null) && (rightHashMap != null)) {

						update(leftHashMap, rightHashMap, leftToRightRelation, rightToLeftRelation, colorFilter, message, parents);
					}
				}
			};

			// Only trees that currently have a selection are collapsed.
			collapseAction = new Action("&Collapse All", PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_COLLAPSEALL)) {

				@Override
				public void run() {
					if ((rightViewer != null) && !rightViewer.getSelection().isEmpty()) {
						rightViewer.collapseAll();
					}
					if ((leftViewer != null) && !leftViewer.getSelection().isEmpty()) {
						leftViewer.collapseAll();
					}
				}
			};
			// Both tree actions start disabled and are switched on by internalUpdate once it sees
			// a non-empty input.
			collapseAction.setEnabled(false);
			expandAction = new Action("&Expand All", ImageUtil.getImageDescriptor("expand_all.gif")) {

				@Override
				public void run() {
					// expandAll
					if (rightViewer != null) {
						rightViewer.expandAll();
					}
					if (leftViewer != null) {
						leftViewer.expandAll();
					}
				}
			};

			expandAction.setEnabled(false);
			// Add the actions to the toolbar
			final IToolBarManager toolBarMgr = getViewSite().getActionBars().getToolBarManager();
			toolBarMgr.add(expandAction);
			toolBarMgr.add(collapseAction);
			toolBarMgr.add(refreshAction);
			toolBarMgr.add(new Separator());
			toolBarMgr.add(helpAction);

		}
		// Level 2 shows the right tree's top-level items together with their direct children.
		rightViewer.setAutoExpandLevel(2);

	}

	@Override
	public void setFocus() {
		rightViewer.getControl().setFocus();
		// Every time the view takes focus, the right tree is fully expanded again.
		rightViewer.expandAll();
	}

	/**
	 * Group mode. Both relation names must be non-null; for example, "depends_on" is stored as
	 * "depends on".
	 */
	public void update(final GroupEntity left, final GroupEntity right, final String leftToRightRelation, final String rightToLeftRelation, final ColorFilter filter, final String message,
			final ArrayList<String> packageList) {
		this.left = left;
		this.right = right;
		this.colorFilter = filter;
		this.message = message;
		this.parents = packageList;
		this.leftToRightRelation = leftToRightRelation.replaceAll("_", " ");
		this.rightToLeftRelation = rightToLeftRelation.replaceAll("_", " ");
		// normalState is given the converted names held in the fields, so it rewrites the same
		// values and clears the maps, which leaves only group mode recorded.
		normalState(left, right, this.leftToRightRelation, this.rightToLeftRelation, filter, message, packageList);
		internalUpdate(leftViewer, left, filter, 0, packageList);
		internalUpdate(rightViewer, right, filter, 1, packageList);
		// A null message clears the view's description instead of keeping the old one.
		if (message != null) {
			setContentDescription(message);
		} else {
			setContentDescription("");
		}
	}

	/**
	 * The action state reflects the last call only. Because update fills the left tree and then
	 * the right, the right group's size decides it: a left group of three with an empty right
	 * group leaves both actions disabled.
	 */
	private void internalUpdate(final TreeViewer viewer, final GroupEntity group, final ColorFilter filter, final int swatchIdx, final ArrayList<String> packageList) {
		try {
			if (group.size() > 0) {
				collapseAction.setEnabled(true);
				expandAction.setEnabled(true);
			} else {
				collapseAction.setEnabled(false);
				expandAction.setEnabled(false);
			}
			viewer.cancelEditing();

			// group types used for the hierarchy when the group spans several packages
			final ArrayList<String> types = new ArrayList<String>();
			types.add("system");
			types.add("package");
			types.add("capsule");

			// With a filter, sorting also uses the filter's info entities; without a sorter,
			// sorting is skipped.
			if ((filter != null) && (viewer.getSorter() != null)) {
				((GroupViewSorter) viewer.getSorter()).doSort(0, filter.getInfoEntities());
			} else if (viewer.getSorter() != null) {
				((GroupViewSorter) viewer.getSorter()).doSort(0);
			}
			// An explicit package list takes priority. Otherwise, a group whose entities belong to
			// two or more distinct packages is shown under system, package and capsule levels, and
			// a single-package group uses the default provider.
			if (packageList != null) {
				viewer.setContentProvider(new BasicContentProvider(packageList, false));
			} else if (group.belongsTo("package").distinct().size() > 1) {
				viewer.setContentProvider(new BasicContentProvider(types, false));
			} else {
				viewer.setContentProvider(new BasicContentProvider());
			}

			viewer.setLabelProvider(new DoubleGroupLabelProvider(filter, swatchIdx));
			viewer.setInput(group);
			viewer.refresh(true);
			viewer.expandAll();
		} catch (final Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Map mode. The sorter is cast without a null check, so the viewer must already hold a
	 * GroupViewSorter, which createViewer sets.
	 */
	private void internalUpdate(final TreeViewer viewer, final HashMap<String, GroupEntity> clusters, final ColorFilter filter, final int swatchIdx, ArrayList<String> packageList) {
		try {
			if (clusters.size() > 0) {
				collapseAction.setEnabled(true);
				expandAction.setEnabled(true);
			} else {
				collapseAction.setEnabled(false);
				expandAction.setEnabled(false);
			}
			viewer.cancelEditing();

			if ((filter != null)) {
				((GroupViewSorter) viewer.getSorter()).doSort(0, filter.getInfoEntities());
			} else {
				((GroupViewSorter) viewer.getSorter()).doSort(0);
			}
			if (packageList != null) {
				// The map itself is the viewer input, and the provider receives the same map to
				// build the tree.
				viewer.setContentProvider(new NamedGroupContentProvider(clusters, packageList));
			} else {
				viewer.setContentProvider(new NamedGroupContentProvider(clusters));
			}
			viewer.setLabelProvider(new DoubleGroupLabelProvider(filter, swatchIdx));
			viewer.setInput(clusters);
			viewer.refresh(true);
			viewer.expandAll();
		} catch (final Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Changes the title shown on the view's tab.
	 */
	public void setLabel(final String label) {
		setPartName(label);

	}

	public void update(final HashMap<String, GroupEntity> clusters, final HashMap<String, GroupEntity> clusters2, final String leftToRight, final String rightToLeft,
			final ColorFilter filter, final String msg, final ArrayList<String> list) {

		// clustersState runs first and clears the group fields, so selections in either tree stop
		// refilling the other. The fields are then reassigned below with the relation names
		// converted.
		clustersState(clusters, clusters2, leftToRight, rightToLeft, filter, msg, list);
		leftHashMap = clusters;
		rightHashMap = clusters2;
		leftToRightRelation = leftToRight.replaceAll("_", " ");
		rightToLeftRelation = rightToLeft.replaceAll("_", " ");
		internalUpdate(leftViewer, clusters, filter, 0, list);
		internalUpdate(rightViewer, clusters2, filter, 1, list);
		if (msg != null) {
			setContentDescription(msg);
		} else {
			setContentDescription("");
		}
	}

	/**
	 * Records group mode and clears both maps, so the view never holds both modes at once.
	 */
	private void normalState(final GroupEntity left2, final GroupEntity right2, final String leftToRight, final String rightToLeft, final ColorFilter filter, final String msg,
			final ArrayList<String> list) {
		left = left2;
		right = right2;
		leftHashMap = null;
		rightHashMap = null;
		leftToRightRelation = leftToRight;
		rightToLeftRelation = rightToLeft;
		colorFilter = filter;
		message = msg;
		parents = list;

	}

	private void clustersState(final HashMap<String, GroupEntity> clusters, final HashMap<String, GroupEntity> clusters2, final String leftToRight, final String rightToLeft,
			final ColorFilter filter, final String msg, final ArrayList<String> list) {
		// Null groups make both selection listeners skip their updates and send Refresh to the map
		// branch.
		left = null;
		right = null;
		leftHashMap = clusters;
		rightHashMap = clusters2;
		leftToRightRelation = leftToRight;
		rightToLeftRelation = rightToLeft;
		colorFilter = filter;
		message = msg;
		parents = list;

	}

}
