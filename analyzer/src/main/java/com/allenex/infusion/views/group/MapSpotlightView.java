/*
 * Shows the entities of the current visualization as a group tree that can be filtered and
 * selected, and keeps that tree and the visualization in step through events. eventOccured handles
 * incoming events. When a different visualization arrives, it resets the viewer, rebuilds the
 * tree, then restores columns, filter and selection from values the view stored on that
 * visualization with addData. User actions travel the other way: setFilter and selectionChanged
 * notify the listener through sendEvent. sendEvent suspends incoming events while the listener
 * runs, so the view's own notification is not handled again. Each visualization's data map is the
 * shared state holding this view's filter text, rule, error, selection, columns and expanded
 * entities.
 */
package com.allenex.infusion.views.group;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.commons.views.groupexplorer.GroupLabelProvider;
import com.allenex.commons.views.groupexplorer.contentproviders.BasicContentProvider;
import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.GroupViewElement;
import com.allenex.infusion.handlers.ToggleViewZoomHandler;
import com.allenex.infusion.handlers.search.IEntityMatcher;
import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.views.ISpotlightView;
import com.allenex.infusion.views.VisualizationView;
import com.allenex.infusion.views.VisualizationViewsUtil;
import com.allenex.infusion.views.events.FilterRemovedEvent;
import com.allenex.infusion.views.events.ListenerChangedEvent;
import com.allenex.infusion.views.events.SelectionRemovedEvent;
import com.allenex.infusion.views.events.UpdateVisualizationEvent;
import com.allenex.infusion.views.events.ViewEventFactory;
import com.allenex.infusion.views.filter.FilterRuleException;
import com.allenex.infusion.views.filter.FilterRuleParser;
import com.allenex.infusion.views.filter.SpotlightViewerFilter;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.view.IViewListener;
import lrg.jMondrian.view.events.IEvent;
import lrg.jMondrian.view.events.LeftClickEvent;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;

public class MapSpotlightView extends GroupExplorerView
              implements ISpotlightView, IViewListener, ITreeViewerListener {
	public static final String VIEW_ID ="com.allenex.infusion.gui.MapSpotlightView";
	/**
	 * Keys under which this view's state is kept on each visualization, so switching back to a
	 * visualization restores its selection, columns and expansion.
	 */
	private static final String SELECTION_KEY = "MapSpotlightView_selection_key";
	private static final String COLUMNS_KEY = "MapSpotlight_columns_key";
	private static final String ALL_EXPANDED_ELEMENTS_KEY = "MapSpotlight_all_expanded_elements_key";
	/**
	 * Receives every event sent by sendEvent; replaced by setNotificationListener or by a
	 * ListenerChangedEvent.
	 */
	private IViewListener listener;
	/**
	 * Visualization whose entities the tree shows, or null when none is shown; its data map holds
	 * this view's per-visualization state.
	 */
	private AbstractVisualizationWithProgressMonitor currentVisualization;
	/**
	 * True only while sendEvent is delivering an event, so eventOccured drops events triggered by
	 * the view's own notification.
	 */
	private boolean eventsSuspended = false;
	/**
	 * Created in createFilter and cleared on dispose; setFocus falls back to the inherited focus
	 * while it is null.
	 */
	private SpotlightFilterComponent filterComponent;
	private SpotlightLabelHandler labelHandler = new SpotlightLabelHandler();
	private Action showEntities;

	@Override
	public IViewListener getListener() {
		// The view itself is the listener, since it implements IViewListener.
		return this;
	}

	@Override
	public void setNotificationListener(IViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void dispose() {
		super.dispose();
		filterComponent = null;
		VisualizationView view = VisualizationViewsUtil.getVisibleVisualizationView();
		// The closed event is sent only when the visible visualization view is the one this view
		// notifies.
		if (view != null && view.equals(listener)) {
			sendEvent(ViewEventFactory.instance().createSpotlightClosedEvent());
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// The spotlight context is activated through this part's site service.
		IContextService cm = (IContextService) getSite().getService(IContextService.class);
        cm.activateContext("com.allenex.infusion.spotlight.context");
	}

	@Override
	protected void createActions() {
		super.createActions();
		// Checked by default; running it toggles the visibility of the map filter spotlight view.
		showEntities = new Action("Show Entities", Action.AS_CHECK_BOX) {
			@Override
			public void run() {
				SpotlightViewsUtil.toggleSpotlightVisibility("com.allenex.infusion.gui.MapFilterSpotlightView");
			}
		};
		showEntities.setImageDescriptor(ImageUtil.getImageDescriptor("group.gif"));
		showEntities.setEnabled(true);
		showEntities.setChecked(true);
		IToolBarManager toolBarMgr = getViewSite().getActionBars().getToolBarManager();
		toolBarMgr.prependToGroup("presentation", showEntities);

		// The inherited help contribution is replaced by one that opens the spotlight help page.
		toolBarMgr.remove(helpActionContribution);

		toolBarMgr.add(new Action("&Help", PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_LCL_LINKTO_HELP)) {
			public void run() {
				String path = "/html/ref/ui/spotlight.html";
				IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.help.toc");
				// Each help table-of-contents extension from a plugin with the checked name prefix
				// rewrites the path, so the last such plugin wins; a plugin named P gives
				// "/P/html/ref/ui/spotlight.html", and with none the default path is kept.
				for (int i = 0; i < elements.length; i++) {
					String plugin = elements[i].getDeclaringExtension().getContributor().getName();
					if (plugin.startsWith("com.allenex")) {
						path = "/" + plugin + "/" + "html/ref/ui/spotlight.html";
					}
				}
				PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(path);
			}
		});
	}

	@Override
	protected void createFilterAction() {
		// noop, the filter uses a text composite item, not a dialog
	}

	@Override
	protected void createMetricsAction() {
		// noop, we don't support metrics
	}



	@Override
	protected void addViewerListeners(TreeViewer viewer) {
		super.addViewerListeners(viewer);
		// Expand and collapse events feed treeExpanded and treeCollapsed, which keep the expansion
		// list stored on the visualization up to date.
		viewer.addTreeListener(this);
	}

	@Override
	protected void handleDoubleClick(AbstractEntityWrapper elem, TreeViewer viewer) {
		// Zoom is toggled on the active page before the inherited double-click handling runs.
		ToggleViewZoomHandler.toggleZoomHandler(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), true);
		super.handleDoubleClick(elem, viewer);
	}

	@Override
	public void setFocus() {
		if (filterComponent != null) {
			filterComponent.setFocus();
		} else {
			super.setFocus();
		}
	}

	@Override
	protected void createFilter(Composite filterLayout) {
		// filterText
		this.text = new Text(filterLayout, SWT.BORDER | SWT.SEARCH);
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		this.text.setLayoutData(layoutData);
		// Each key release stores the field's text on the visualization. Enter also stores the
		// text as the rule and applies it with events. Releases are ignored while no visualization
		// is shown.
		this.text.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (currentVisualization == null) {
					return;
				}
				currentVisualization.addData("filter_text_key", text.getText());
				if (e.keyCode == SWT.CR) {
					currentVisualization.addData("filter_rule_key", text.getText());
					// Cleared without sendEvent, so the stored selection survives and
					// updateSelection can restore it under the new filter.
					setSelection(null, false);
					setFilter(text.getText(), true);
					updateSelection(currentVisualization);
				}
				// With no modifier keys, the caret is left at the selection start or end where
				// native handling placed it, collapsing any selection.
				if (e.keyCode == SWT.ARROW_LEFT && e.stateMask == 0) {
					int i = text.getSelection().x;
					text.setSelection(i);
				} else if (e.keyCode == SWT.ARROW_RIGHT && e.stateMask == 0) {
					int i = text.getSelection().y;
					text.setSelection(i);
				}
			}
		});

		// Wraps this same text field, so stored filter text is written back into it.
		this.filterComponent = new SpotlightFilterComponent(text, this);
	}

	/**
	 * Expands the parents of the filter's visible elements and saves the resulting expansion on
	 * the visualization; without a SpotlightViewerFilter the expansion is left unchanged.
	 */
	public void expandParents() {
		ViewerFilter filter2 = getFilter();
		if (filter2 != null && filter2 instanceof SpotlightViewerFilter) {
			setExpandedElements((((SpotlightViewerFilter) filter2).visibleParents()).toArray());
			currentVisualization.addData(ALL_EXPANDED_ELEMENTS_KEY, getExpandedEntities());
		}
	}

	@Override
	public void updateFilter(AbstractVisualizationWithProgressMonitor v, boolean sendEvent) {
		// The component reads the stored text, rule and error and calls back into setFilter.
		this.filterComponent.updateFilter(v, sendEvent);
	}

	@Override
	public void setFilter(String rule, boolean sendEvent) {
		FilterRuleParser parser = new FilterRuleParser();
		SpotlightViewerFilter filter = null;
		// A null or blank rule leaves the filter null, which removes filtering; for example "   "
		// trims to empty. Any other rule is parsed after trimming.
		if (rule != null && !rule.trim().isEmpty()) {
			try {
				IEntityMatcher matcher = parser.parseRule(rule.trim());
				filter = new SpotlightViewerFilter(matcher);
			} catch (FilterRuleException fre) {
				String explanation = null;

				// A parse error ends here, so no label, expansion or counter update below takes
				// place.
				handleFilterException(fre.getMessage(), rule, sendEvent);
				return;
			}
		}
		// Reached only on success or removal, so a stale error is dropped here when a
		// visualization is shown.
		if (currentVisualization != null) {
			currentVisualization.addData("filter_error_key", null);
		}

		// Matched elements go to the label provider; null clears them when no filter is set.
		if (getLabelProvider() instanceof GroupLabelProvider) {
			// set matched elements on the label provider
			GroupLabelProvider labelProvider = (GroupLabelProvider) getLabelProvider();
			if (filter != null) {
				labelProvider.setMatchedElements(filter.matchedElements());
			} else {
				labelProvider.setMatchedElements(null);
			}
		}

		super.setFilter(filter);
		if (filter != null) {
			filter.enableCache();
			// The filter's counter is stored under "filter_counter" for the current visualization.
			currentVisualization.addData("filter_counter", filter.getCounter());
		}
		expandParents();

		// The content description is recomputed from the content provider, the filter (or null)
		// and the visualization.
		setContentDescription(labelHandler.computeLabel(getContentProvider(), filter, currentVisualization));

		if (sendEvent) {
			if (filter != null) {
				// Matched tree elements are unwrapped to their entities, so the listener receives
				// the already-computed match list instead of a rule.
				List<AbstractEntityInterface> filterList = new ArrayList<AbstractEntityInterface>(filter.matchedElements().size());
				for (GroupViewElement groupViewElement : filter.matchedElements()) {
					filterList.add(groupViewElement.getEntity());
				}
				sendEvent(ViewEventFactory.instance().createPrecomputedFilterChangedEvent(new ArrayList<Object>(filterList)));
			} else {
				sendEvent(ViewEventFactory.instance().createFilterRemovedEvent());
			}
		}
	}

	/**
	 * Shows the parser message as the content description and stores the failing rule as the
	 * error, so updateFilter can pass it back to setFilter later. It also clears matched elements
	 * and removes the viewer filter. A removal event is sent only when applyFilter is set.
	 */
	private void handleFilterException(String description, String rule, boolean applyFilter) {
		setContentDescription(description);
		currentVisualization.addData("filter_error_key", rule);

		if (getLabelProvider() instanceof GroupLabelProvider) {
			((GroupLabelProvider) getLabelProvider()).setMatchedElements(null);
		}
		super.setFilter(null);
		if (applyFilter) {
			sendEvent(ViewEventFactory.instance().createFilterRemovedEvent());
		}
	}

	@Override
	public void removeFilter() {
		// The component clears the stored filter data and the field, then calls setFilter(null,
		// true), which notifies the listener; the stored selection is then reapplied to the
		// unfiltered tree.
		filterComponent.removeFilter(currentVisualization);
		updateSelection(currentVisualization);
	}

	@Override
	public void resetFilterData(AbstractVisualizationWithProgressMonitor currentVisualization) {
		filterComponent.resetFilterData(currentVisualization);
	}

	@Override
	public boolean hasFilterCondition() {
		// Every key release stores the field text, so this is true once any text was stored, even
		// without pressing Enter.
		if (currentVisualization.getData("filter_text_key") != null)
			return true;
		return false;
	}

	public void updateVisualization(final AbstractVisualizationWithProgressMonitor visualization) {
		List<AbstractEntityInterface> entities;
		ArrayList<AbstractEntityInterface> previouslyExpandedEntities;
		if (visualization == null) {
			entities = new ArrayList<AbstractEntityInterface>();
			previouslyExpandedEntities = null;
		} else {
			entities = visualization.getCurrentRenderer().getModelEntities();
			// Expansion saved when this visualization was last shown; null if it never was.
			previouslyExpandedEntities = (ArrayList<AbstractEntityInterface>) visualization.getData(ALL_EXPANDED_ELEMENTS_KEY);
		}
		if (this.currentVisualization != null) {
			// The outgoing visualization keeps its expansion, so switching back to it restores the
			// expanded nodes.
			this.currentVisualization.addData(ALL_EXPANDED_ELEMENTS_KEY, getExpandedEntities());
		}
		this.currentVisualization = visualization;
		// A null visualization yields an empty group, which empties the tree.
		final GroupEntity group = new GroupEntity(new ArrayList<AbstractEntityInterface>(entities.size()));
		for (AbstractEntityInterface entity : entities) {
			group.add(entity);
		}

		// The tree is rebuilt and re-expanded with the selection listener detached, so the rebuild
		// sends no selection events to the visualizations.
		BusyIndicatorUtils.runWithoutBusyCursor(new Runnable() {
			public void run() {
				removeSelectionListener();
				update(group, false);
				setExpandedElements(getWrappers(previouslyExpandedEntities));
				restoreSelectionListener();
			}
		}, Display.getCurrent());

		// The label is computed without a filter; in eventOccured, updateFilter reapplies the
		// stored filter afterwards.
		setContentDescription(labelHandler.computeLabel(getContentProvider(), null, visualization));

		if (this.currentVisualization != null && getContentProvider() instanceof BasicContentProvider) {
			// The content provider's counter is stored under "content_counter" on the new
			// visualization.
			this.currentVisualization.addData("content_counter", ((BasicContentProvider) getContentProvider()).getCounter());
		}

	}

	/**
	 * Maps stored entities to the current provider's wrapper elements so they can be expanded; a
	 * null list or a different provider gives an empty array, and nothing is expanded.
	 */
	private Object[] getWrappers(ArrayList<AbstractEntityInterface> entities) {
		if (entities != null && getContentProvider() instanceof BasicContentProvider) {
			BasicContentProvider basicContentProvider = (BasicContentProvider) getContentProvider();
			List<GroupViewElement> elemts = new ArrayList<GroupViewElement>(entities.size());
			for (int i = 0; i < entities.size(); i++) {
				elemts.add(basicContentProvider.getWrapper(entities.get(i)));
			}
			return elemts.toArray();
		} else {
			return new GroupViewElement[0];
		}
	}

	/**
	 * Selects in the tree the entity stored in the visualization, falling back
	 * to the visualization's selected entity.
	 */
	public void updateSelection(AbstractVisualizationWithProgressMonitor visualization) {
		AbstractEntity selection = null;
		if (visualization != null) {
			selection = (AbstractEntity) visualization.getData(SELECTION_KEY);
			if (selection == null && visualization.getSelectedEntity() != null) {
				selection = (AbstractEntity) visualization.getSelectedEntity();
			}
		}
		// Passing true stores the chosen entity, so an entity taken from the fallback becomes the
		// stored selection.
		setSelection(selection, true);
	}

	/**
	 * Sets the tree selection, optionally storing it in the current
	 * visualization.
	 */
	public void setSelection(Object selection, boolean sendEvent) {
		if (sendEvent && currentVisualization != null) {
			currentVisualization.addData(SELECTION_KEY, selection);
		}
		// the selection listener is detached so that this programmatic
		// selection change is not sent back to the visualizations
		removeSelectionListener();
		super.setSelection(selection);
		restoreSelectionListener();
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Only user changes reach the code below, because programmatic selections detach the
		// listener.
		super.selectionChanged(event);
		if (event.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) event.getSelection();
			Object firstElement = ssel.getFirstElement();

			// An empty selection clears the stored selection and tells the listener it was
			// removed.
			if (ssel.isEmpty()) {
				// selection is removed, we need to notify views
				if (currentVisualization != null) {
					currentVisualization.addData(SELECTION_KEY, null);
				}
				sendEvent(ViewEventFactory.instance().createSelectionRemovedEvent());
			}
			else if (firstElement instanceof AbstractEntityWrapper) {
				AbstractEntity entity = ((AbstractEntityWrapper) firstElement).getEntity();
				AbstractFigure figure = currentVisualization.getCurrentRenderer().getShapeFactory().getAssociatedModelFigure(entity);
				currentVisualization.addData(SELECTION_KEY, entity);
				// The entity is always stored, but a click event is sent only when the current
				// renderer has a figure for it that the visualization allows to be selected.
				if (figure != null && currentVisualization.isSelectable(figure)) {					
					sendEvent(ViewEventFactory.instance().createLeftClickEvent(entity, figure));
				}
			}
		}
	}

	public boolean hasSelection() {
		if (currentVisualization.getData(SELECTION_KEY) != null)
			return true;
		return false;
	}

	/**
	 * Re-adds the columns stored for the visualization in their saved order; when nothing is
	 * stored, no column is added.
	 */
	public void updateColumns(AbstractVisualizationWithProgressMonitor visualization) {
		if (visualization == null ) {
			return;
		}
		ArrayList<String> visibleColumns = (ArrayList<String>) visualization.getData(COLUMNS_KEY);
		
		if(visibleColumns!=null) {
			for (String columnDimension : visibleColumns) {
				super.addColumn(columnDimension, true);
			}
		}
	}

	public void addColumn(String dimension) {
		// The viewer is reset first, and after the column is added, the stored filter and
		// selection are reapplied from the visualization without events.
		resetViewer();
		super.addColumn(dimension, true);
		updateFilter(currentVisualization, false);
		updateSelection(currentVisualization);
		ArrayList<String> visibleColumns = (ArrayList<String>) currentVisualization.getData(COLUMNS_KEY);
		if (visibleColumns == null) {
			visibleColumns = new ArrayList<String>();
		}
		// The stored column list grows, so updateColumns re-adds this column when the
		// visualization is shown again.
		visibleColumns.add(dimension);
		currentVisualization.addData(COLUMNS_KEY, visibleColumns);
	}

	/**
	 * Clears selection and filter without storing or notifying, so the rule and selection stored
	 * on the visualization can be restored afterwards.
	 */
	public void resetViewer() {
		setSelection(null, false);
		setFilter(null, false);
	}

	@Override
	public void eventOccured(IEvent event) {
		if (isSuspended()) {
			return;
		} else if (event instanceof ListenerChangedEvent) {
			listener = ((ListenerChangedEvent) event).getListener();
		} else if (event instanceof UpdateVisualizationEvent) {
			AbstractVisualizationWithProgressMonitor visualization = ((UpdateVisualizationEvent) event).getVisualization();
			// If the visualization is already shown, or both are null, the update is ignored and
			// the tree state is kept.
			if (visualization == null && currentVisualization == null || visualization != null && visualization.equals(currentVisualization)) {
				return;
			}
			// The order matters: the reset drops the old filter and selection, the tree is
			// rebuilt, and then columns, filter and selection are restored from the new
			// visualization's data.
			resetViewer();
			updateVisualization(visualization);
			updateColumns(visualization);
			updateFilter(visualization, false);
			updateSelection(visualization);
		} else if (event instanceof LeftClickEvent) {
			// A click in the visualization selects and stores the entity; the detached listener
			// keeps it from being echoed back.
			setSelection(((LeftClickEvent) event).getEntity(), true);
		} else if (event instanceof SelectionRemovedEvent) {
			removeSelection();
		} else if (event instanceof FilterRemovedEvent) {
			removeFilter();
		}
	}

	@Override
	public void suspendAll() {
		eventsSuspended = true;
	}

	@Override
	public void reset() {
		eventsSuspended = false;
	}

	public boolean isSuspended() {
		return eventsSuspended;
	}

	private void sendEvent(final IEvent event) {
		if (listener != null) {
			// Incoming events are suspended while the listener handles this one; with no listener,
			// nothing is sent.
			suspendAll();
			listener.eventOccured(event);
			reset();
		}
	}

	public void treeCollapsed(TreeExpansionEvent e) {
		// The stored list itself is changed, so the visualization's saved expansion follows user
		// collapses and expansions directly.
		ArrayList<AbstractEntityInterface> expandedEntities = getCachedExpandedEntities();
		if (e.getElement() instanceof AbstractEntityWrapper) {
			expandedEntities.remove(((AbstractEntityWrapper) e.getElement()).getEntity());
		}
	}

	public void treeExpanded(TreeExpansionEvent e) {
		ArrayList<AbstractEntityInterface> expandedEntities = getCachedExpandedEntities();
		if (e.getElement() instanceof AbstractEntityWrapper) {
			expandedEntities.add(((AbstractEntityWrapper) e.getElement()).getEntity());
		}
	}

	private ArrayList<AbstractEntityInterface> getCachedExpandedEntities() {
		// On first use, an empty list is created and stored, so later changes land in the stored
		// list.
		ArrayList<AbstractEntityInterface> expandedEntities = (ArrayList<AbstractEntityInterface>) currentVisualization.getData(ALL_EXPANDED_ELEMENTS_KEY);
		if (expandedEntities == null) {
			expandedEntities = new ArrayList<AbstractEntityInterface>();
			currentVisualization.addData(ALL_EXPANDED_ELEMENTS_KEY, expandedEntities);
		}
		return expandedEntities;
	}
}
