/*
 * Eclipse view that draws the dependencies among selected entities and lets the user drill into
 * them. update takes a prebuilt Graph, wraps it in a new content provider and puts that provider
 * at the front of a history list. Back and forward toolbar actions move an index through that list
 * and reload the stored provider. The toolbar also switches among tree, spring and radial layouts.
 * Right-clicking several selected nodes offers to explore their physical dependencies through
 * PhysicalDependenciesHandler, while a single node goes to the shared right-click handler.
 */
package com.allenex.infusion.views.graph;

import com.allenex.commons.plugins.graph.util.AbstractNode;
import com.allenex.commons.plugins.graph.util.Graph;
import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.infusion.handlers.rightclick.RightClickHandler;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.zest.core.viewers.GraphViewer;
import org.eclipse.zest.core.widgets.GraphNode;
import org.eclipse.zest.core.widgets.ZestStyles;
import org.eclipse.zest.layouts.LayoutStyles;
import org.eclipse.zest.layouts.algorithms.HorizontalTreeLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.RadialLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.SpringLayoutAlgorithm;

public class PhysicalDependencies extends ViewPart
{
	public static final String VIEW_ID = "com.allenex.infusion.views.graph.PhysicalDependencies";

	private GraphViewer viewer;

	private Color whiteColor = new Color(Display.getDefault(), 255, 255, 255);

	private Action refresh;

	private Action treeLayoutAction;

	private Action springLayoutAction;

	private Action radialLayoutAction;

	private Action backAction;

	private Action forwardAction;

	/**
	 * Position in history of the graph now shown; 0 is the newest entry and higher values are
	 * older ones.
	 */
	private int index = 0;

	/**
	 * Content providers for every graph shown, newest first, so going back means moving to a
	 * higher index.
	 */
	private List<DependencyContentProvider> history = new ArrayList<DependencyContentProvider>();

	private void createViewer(Composite parent)
	{
		viewer = new GraphViewer(parent, 0);

		getSite().setSelectionProvider(viewer);

		viewer.setConnectionStyle(ZestStyles.CONNECTIONS_DIRECTED);
		// Tree layout is the starting arrangement; the toolbar actions replace it later.
		viewer.setLayoutAlgorithm(new HorizontalTreeLayoutAlgorithm(
				LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);

		viewer.addDoubleClickListener(new DoubleClickStrategy(viewer));

		Menu popupMenu = new Menu(viewer.getGraphControl().getShell(),
				SWT.POP_UP);

		viewer.getGraphControl().setMenu(popupMenu);
		// The menu is rebuilt each time it opens, from the selection at that moment.
		viewer.getGraphControl().addMenuDetectListener(new MenuDetectListener()
		{
			public void menuDetected(MenuDetectEvent e)
			{
				@SuppressWarnings("unchecked")
				List<Widget> selection = viewer.getGraphControl()
						.getSelection();

				if (!selection.isEmpty())
				{
					// Only selected widgets that are graph nodes holding a Node model object are
					// collected; edges and other widgets are skipped.
					final List<Node> nodes = new ArrayList<Node>();
					for (Widget w : selection)
					{
						if (w instanceof GraphNode)
						{
							GraphNode node = (GraphNode) w;
							Object o = node.getData();

							if (o instanceof Node)
							{
								nodes.add((Node) o);
							}
						}
					}

					if (nodes.size() > 1)
					{
						MenuItem[] items = viewer.getGraphControl().getMenu()
								.getItems();

						// The old items are disposed first so that repeated right-clicks do not
						// pile up copies of the explore item.
						if (items.length > 0)
							for (MenuItem old : items)
								old.dispose();

						MenuItem menuItemNodeAction = new MenuItem(popupMenu,
								SWT.PUSH);
						menuItemNodeAction
								.setText("Explore physical dependencies");
						menuItemNodeAction.addListener(SWT.Selection,
								new Listener()
								{
									public void handleEvent(final Event e)
									{
										// The final node list is captured here, so the action
										// works on the selection as it was when the menu opened.
										new PhysicalDependenciesHandler()
												.handleSelection(nodes);
									}
								});
					}
					else if (nodes.size() == 1)
					{
						// A single node gets the generic entity context menu instead of the
						// explore item.
						AbstractEntityInterface entity = nodes.get(0)
								.getAbstractEntity();
						new RightClickHandler().handleRightClick(entity,
								viewer.getGraphControl());
					}
				}
			}
		});

	}

	@SuppressWarnings("unchecked")
	public void update(Graph graph, boolean fromRoot)
	{
		ArrayList<AbstractNode> nodes = graph.getAllNodes();

		viewer.setLabelProvider(new DependencyLabelProvider(nodes,
				DefaultModelRepository.getModelRepository()
						.getSystem()));
		DependencyContentProvider contentProvider = new DependencyContentProvider(
				graph, fromRoot);

		// If the provider has no elements, nothing changes: the viewer and the history stay as
		// they were, and the user is told why.
		if (contentProvider.getElements(null).length > 0)
		{
			viewer.setContentProvider(contentProvider);
			viewer.setInput(new Object());
			viewer.applyLayout();

			// Inserting at the front and resetting index to 0 makes the new graph current. Entries
			// that were ahead of the old position stay in the list as older ones.
			history.add(0, contentProvider);
			index = 0;

			updateNavigationActions();
		}
		else
		{
			MessageDialog
					.openInformation(
							getSite().getShell(),
							"No dependencies",
							"There are no dependencies among the selected entities. Please select entities that have dependencies.");
		}
	}

	private void updateNavigationActions()
	{
		// Back is enabled while there is an older entry past index, and forward while index is
		// above 0. For example, with three entries and index 1, both are enabled.
		backAction.setEnabled(history.size() > 1 && index < history.size() - 1);
		forwardAction.setEnabled(index > 0);
	}

	/**
	 * Initialize and create the contents of the view.
	 * 
	 * @param parent
	 *            Parent SWT composite.
	 */
	public void createPartControl(Composite parent)
	{
		parent.setBackground(whiteColor);
		createViewer(parent);
		createActions();
	}

	private void createActions()
	{
		// Refresh reruns the spring layout, just as the spring layout action does.
		refresh = new Action("Refresh")
		{
			public void run()
			{
				if (viewer != null)
				{
					viewer.setLayoutAlgorithm(new SpringLayoutAlgorithm(
							LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);
					viewer.applyLayout();
				}
			}
		};
		refresh.setImageDescriptor(ImageUtil.getImageDescriptor("refresh.gif"));
		refresh.setId("refreshAction");

		treeLayoutAction = new Action("Tree layout")
		{
			public void run()
			{
				if (viewer != null)
				{
					viewer.setLayoutAlgorithm(new HorizontalTreeLayoutAlgorithm(
							LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);
					viewer.applyLayout();
				}
			}
		};
		treeLayoutAction.setImageDescriptor(ImageUtil
				.getImageDescriptor("tree.png"));

		springLayoutAction = new Action("Spring layout")
		{
			public void run()
			{
				if (viewer != null)
				{
					viewer.setLayoutAlgorithm(new SpringLayoutAlgorithm(
							LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);
					viewer.applyLayout();
				}
			}
		};
		springLayoutAction.setImageDescriptor(ImageUtil
				.getImageDescriptor("spring.png"));

		radialLayoutAction = new Action("Radial layout")
		{
			public void run()
			{
				if (viewer != null)
				{
					viewer.setLayoutAlgorithm(new RadialLayoutAlgorithm(
							LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);
					viewer.applyLayout();
				}
			}
		};
		radialLayoutAction.setImageDescriptor(ImageUtil
				.getImageDescriptor("radial.png"));

		backAction = new Action("Back")
		{
			public void run()
			{
				// Going back moves index toward older entries; the stored provider at the new
				// position is reloaded when that position exists.
				index++;

				if (index < history.size())
				{
					DependencyContentProvider previousContent = history
							.get(index);
					goTo(previousContent);
				}
			}
		};
		backAction.setImageDescriptor(ImageUtil
				.getImageDescriptor("backward.gif"));
		getSite().getKeyBindingService().registerAction(backAction);

		forwardAction = new Action("Forward")
		{
			public void run()
			{
				index--;

				if (index >= 0)
				{
					DependencyContentProvider previousContent = history
							.get(index);
					goTo(previousContent);
				}
			}
		};
		forwardAction.setImageDescriptor(ImageUtil
				.getImageDescriptor("forward.gif"));
		getSite().getKeyBindingService().registerAction(forwardAction);

		IToolBarManager toolBarManager = getViewSite().getActionBars()
				.getToolBarManager();
		toolBarManager.add(backAction);
		toolBarManager.add(forwardAction);
		toolBarManager.add(new Separator());
		toolBarManager.add(treeLayoutAction);
		toolBarManager.add(springLayoutAction);
		toolBarManager.add(radialLayoutAction);
		toolBarManager.add(new Separator());
		toolBarManager.add(refresh);
	}

	private void goTo(DependencyContentProvider previousContent)
	{
		// Reloading a stored provider reuses the graph it was built with, so moving back or
		// forward never rebuilds a graph.
		viewer.setContentProvider(previousContent);
		viewer.setInput(new Object());
		viewer.applyLayout();

		updateNavigationActions();
	}

	public void setFocus()
	{

	}
}
