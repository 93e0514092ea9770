/*
 * Shows an entity's package dependency cycles in a Zest graph, one cycle at a time, with toolbar
 * actions for the next cycle, the previous cycle and the full graph. createPartControl must run
 * first to build the viewer and keep the parent composite. refresh then stores the entity, builds
 * a fresh model provider, clears the toolbar, shows the first cycle and re-adds the three actions.
 * Each action swaps the viewer's label and content providers and re-lays out the graph. setState
 * enables the cycle actions from the provider's hasNext and hasPrevious.
 */
package com.allenex.infusion.views.graph;

import com.allenex.commons.plugins.graph.util.AbstractNode;
import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.links.IGraphLinkExecutedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.zest.core.viewers.GraphViewer;
import org.eclipse.zest.layouts.algorithms.SpringLayoutAlgorithm;

public class CyclesView extends ViewPart implements IGraphLinkExecutedListener {

	private GraphViewer viewer;
	public static final String VIEW_ID = "com.allenex.infusion.gui.views.CyclesView";

	private Action nextCycleAction;
	private Action previousCycleAction;
	private Action showFullGraphAction;
	private AbstractEntityInterface theEntity;
	private PackageDependencyModelProvider modelProvider;
	private String belongsTo;
	private String getGroup;
	private String rel;
	
	/**
	 * Background for the parent composite, created on the default display.
	 */
	private Color whiteColor = new Color(Display.getDefault(), 255, 255, 255);

	private Composite parent;


	public CyclesView() {
		super();
	}

	
	/**
	 * Any Throwable is printed and swallowed, so a failed refresh leaves the view as it was and
	 * does not reach the caller.
	 */
	@Override
	public void refresh(AbstractEntityInterface moduleEntity) {
		try {
			theEntity = moduleEntity;
			modelProvider = new PackageDependencyModelProvider(moduleEntity);
			// Clearing the toolbar first keeps repeated refreshes from stacking duplicate buttons;
			// the action objects themselves are reused.
			this.removeOldActions();
			this.addContent();
			
			List<Action> actions = createActions();
			Iterator<Action> it = actions.iterator();
			IToolBarManager manager = getViewSite().getActionBars()
					.getToolBarManager();
			while (it.hasNext()) {
				IAction action = it.next();
				manager.add(action);
			}
			manager.update(true);
			parent.update();
			parent.layout();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Actions must exist before createContent, because its setState call enables and disables
	 * them.
	 */
	private void addContent() {
		createActions();
		createContent();
		setFocus();
	}
	
	/**
	 * Does nothing until refresh has created a model provider.
	 */
	private void setState() {
		if (modelProvider != null) {
			showFullGraphAction.setEnabled(true);
			if(modelProvider.hasNext()) {
				nextCycleAction.setEnabled(true);
			} else {
				nextCycleAction.setEnabled(false);
			}
			if(modelProvider.hasPrevious()) {
				previousCycleAction.setEnabled(true);
			} else {
				previousCycleAction.setEnabled(false);
			}
		} 
	}

	/**
	 * Each action is built on the first call and kept in its field, so later calls return the same
	 * instances; inserting at index 0 in reverse leaves the order full graph, next, previous.
	 */
	public List<Action> createActions() {

		List<Action> result = new ArrayList<Action>();
		
		if(nextCycleAction == null) {
			nextCycleAction = new Action("Show next cycle") {
	
				public void run() {
					// The new cycle becomes both the label provider's highlighted list and the
					// only content of the content provider.
					ArrayList<AbstractNode> cycle = modelProvider
							.getNextCycle();
					viewer.setLabelProvider(new DependencyLabelProvider(cycle,
							theEntity));
					viewer
							.setContentProvider(new CyclePackageDependencyContentProvider(
									theEntity, belongsTo, getGroup, rel, cycle));
					viewer.applyLayout();
					setState();
				}
	
			};
			nextCycleAction.setImageDescriptor(ImageUtil.getImageDescriptor("cycle_forward.gif"));

		}
		if(previousCycleAction == null) {
			previousCycleAction = new Action("Show previous cycle") {
	
				public void run() {
					ArrayList<AbstractNode> cycle = modelProvider
							.getPreviousCycle();
					viewer.setLabelProvider(new DependencyLabelProvider(cycle,
							theEntity));
					viewer
							.setContentProvider(new CyclePackageDependencyContentProvider(
									theEntity, belongsTo, getGroup, rel, cycle));
					viewer.applyLayout();
					setState();
				}
	
			};
			previousCycleAction.setImageDescriptor(ImageUtil.getImageDescriptor("cycle_backward.gif"));
			// Starts disabled because the first cycle is on screen after refresh.
			previousCycleAction.setEnabled(false);
		}
		
		if(showFullGraphAction == null) {
			showFullGraphAction = new Action("Show full graph") {
	
				public void run() {
					viewer.setLabelProvider(new DependencyLabelProvider(
							modelProvider.reset(), theEntity));
					viewer
							.setContentProvider(new PackageDependencyContentProvider(
									theEntity, belongsTo, getGroup, rel));
					previousCycleAction.setEnabled(false);
					showFullGraphAction.setEnabled(false);
					nextCycleAction.setEnabled(true);
					viewer.applyLayout();
				}
	
			};
			showFullGraphAction.setImageDescriptor(ImageUtil.getImageDescriptor("hide_cycles.gif"));
			showFullGraphAction.setEnabled(true);
	
		}
		
		result.add(0,previousCycleAction);
		result.add(0,nextCycleAction);
		result.add(0,showFullGraphAction);
		return result;
	}

	private void createContent() {

		ArrayList<AbstractNode> cycle = modelProvider.getNextCycle();

		viewer.setLabelProvider(new DependencyLabelProvider(cycle, theEntity));

		// These relation names are stored in fields so the actions' content providers, built
		// later, use the same values.
		belongsTo = "system";
		getGroup = "subsystem group";
		rel = "fanout subsystems";
		viewer.setContentProvider(new CyclePackageDependencyContentProvider(
				theEntity, belongsTo, getGroup, rel, cycle));

		// The cycle content provider ignores the input object; setting one makes the viewer ask
		// for elements.
		viewer.setInput(new Object());

		viewer.applyLayout();
		parent.update();
		
		setState();

	}
	
	private void removeOldActions() {
		IToolBarManager manager = getViewSite().getActionBars()
				.getToolBarManager();
		IContributionItem[] items = manager.getItems();
		for (int i = 0; i < items.length; i++) {
			manager.remove(items[i]);
		}
		manager.update(true);
	}
	
	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		this.parent.setBackground(whiteColor);

		this.createViewer(parent);
	}

	private void createViewer(Composite parent) {
		viewer = new GraphViewer(parent, 0);
		// Registers the graph as the site's selection provider, so other parts see the selected
		// nodes.
		getSite().setSelectionProvider(viewer);
		// 2: directed connections
		viewer.setConnectionStyle(2);

		viewer.setLayoutAlgorithm(new SpringLayoutAlgorithm(
				1), true);

		// Double-clicking a node opens the summary view for its entity.
		viewer.addDoubleClickListener(new DoubleClickStrategy(viewer));

	}

	public void setFocus() {
	}


}
