/*
 * An Eclipse view part that shows a rendered visualization on a draw2d canvas and keeps a history
 * of the visualizations shown so the user can step back and forward through them. refresh installs
 * a visualization's renderer and pushes the visualization onto the front of the history, while
 * updateRenderer swaps only the renderer (for selection changes) and carries over size, zoom and
 * filter decoration. Renderer events arrive in eventOccured and are routed to click handlers, the
 * selection helper or the filter manager. sendEvent forwards view events to the spotlight listener
 * with this view's own handling suspended, and a part listener shows or hides the spotlight as the
 * view becomes visible or hidden. createPartControl must run before refresh, since it creates the
 * canvas, tooltip and toolbar.
 */
package com.allenex.infusion.views;

import com.allenex.infusion.handlers.DoubleClickHandler;
import com.allenex.infusion.handlers.rightclick.RightClickHandler;
import com.allenex.infusion.handlers.search.IVisualizationFilter;
import com.allenex.infusion.handlers.search.ViewFilterFactory;
import com.allenex.infusion.handlers.search.VisualizationFilterManager;
import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.views.events.FilterChangedEvent;
import com.allenex.infusion.views.events.FilterRemovedEvent;
import com.allenex.infusion.views.events.PrecomputedFilterChangedEvent;
import com.allenex.infusion.views.events.SelectionRemovedEvent;
import com.allenex.infusion.views.events.SpotlightClosedEvent;
import com.allenex.infusion.views.events.ViewEventFactory;
import com.allenex.infusion.views.group.SpotlightViewsUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.view.IViewListener;
import lrg.jMondrian.view.ViewRenderer;
import lrg.jMondrian.view.ViewRendererToolTip;
import lrg.jMondrian.view.events.DoubleClickEvent;
import lrg.jMondrian.view.events.IEvent;
import lrg.jMondrian.view.events.LeftClickEvent;
import lrg.jMondrian.view.events.RightClickEvent;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.ViewPart;

public class VisualizationView extends ViewPart implements IViewListener {
	
	public static String VIEW_ID = "com.allenex.infusion.views.VisualizationView";

	private FigureCanvas canvas;
	private ViewRenderer renderer;
	/**
	 * Set by refresh, and by updateRenderer when isReturning is true; selection changes leave it
	 * alone.
	 */
	private ViewRenderer originalRenderer;
	
	private AbstractVisualizationWithProgressMonitor visualization;
	/**
	 * Visualizations installed by refresh, newest at position 0; index points at the one on
	 * screen, so back moves toward larger indices.
	 */
	private List<AbstractVisualizationWithProgressMonitor> history = new ArrayList<AbstractVisualizationWithProgressMonitor>();
	private VisualizationViewToolbar viewToolbar;
	private VisualizationFilterManager filterManager = new VisualizationFilterManager();

	private int index = 0;
	/**
	 * While true, eventOccured drops every incoming event; see sendEvent.
	 */
	private boolean eventsSuspended = false;
	private VisualizationViewSpotlightHandler spotlightHandler = new VisualizationViewSpotlightHandler();
	
	private VisualizationViewPartListener viewPartListener;
	private ViewRendererToolTip toolTip;
	/**
	 * Built during field initialization with this view; the factory returns the single-selection
	 * helper.
	 */
	private VisualizationViewSelection viewSelection = VisualizationViewSelectionFactory.createSelection(this);
	
	@Override
	protected void setContentDescription(String description) {
		super.setContentDescription(description);
	}
	
	public VisualizationViewSpotlightHandler getSpotlightHandler() {
		return spotlightHandler;
	}
	
	/**
	 * Updates the toolbar check state first, then stores the flag; the return value is the flag
	 * that was passed in.
	 */
	public boolean hasSpotlight(boolean value) {
		viewToolbar.spotlightChecked(value);
		return spotlightHandler.hasSpotlight(value);
	}
		
	/**
	 * Any existing filter is removed without a FilterRemovedEvent, so replacing a filter does not
	 * announce a removal. All filter manager calls pass the current visualization, so a filter
	 * belongs to whichever visualization was current at that moment.
	 */
	public void setFilterHandler(IVisualizationFilter handler) {
		removeFilterHandler(false);

		filterManager.setFilter(visualization, handler);
		if(renderer != null)
			handler.initializeForRenderer(renderer);
	}

	public void removeFilterHandler() {
		removeFilterHandler(true);
	}
	
	/**
	 * Does nothing when the current visualization has no filter. The decoration is stripped from
	 * the renderer before the filter is dropped, since after removal the handler can no longer be
	 * found.
	 */
	public void removeFilterHandler(boolean sendEvent) {

		IVisualizationFilter handler = filterManager.getFilter(visualization);
		if(handler == null)
			return;
		
		if(renderer != null)
			handler.removeDecoration(renderer);
		
		filterManager.removeFilter(visualization);
		
		if(sendEvent)
			sendEvent(ViewEventFactory.instance().createFilterRemovedEvent());
	}
	
	public boolean hasFilterHandler() {
		if(filterManager.getFilter(visualization) == null) 
			return false;
		
		return true;
	}

	/**
	 * Only acts when the visualization already has a current renderer; otherwise the view stays as
	 * it was. The first visualization adds toolbar skin actions, and later ones replace the
	 * previous visualization's actions.
	 */
	public void refresh(AbstractVisualizationWithProgressMonitor aVisualization) {
		
		ViewRenderer createdRenderer = aVisualization.getCurrentRenderer();	
		if(createdRenderer != null){
			if(this.visualization != null) {

				// detach the canvas/detach the renderer completely
				renderer.detach(canvas, toolTip, false);

				// Receives the old visualization, so it must run before the field is reassigned
				// below.
				viewToolbar.replaceSkinActions(aVisualization, this.visualization);
			}
			else 
				viewToolbar.addSkinActions(aVisualization);
			
			this.visualization = aVisualization;
			renderer = createdRenderer;
			
			initializeRenderer(renderer);

			// New entries go to the front and index resets to 0, so a refresh after stepping back
			// discards nothing but makes the new visualization the one shown.
			this.history.add(0, this.visualization);
			
			canvas.setVisible(true);
			index = 0;
			
			// Listeners learn about this view first, then about its new visualization.
			sendEvent(ViewEventFactory.instance().createListenerChangedEvent(this));
			sendEvent(ViewEventFactory.instance().createUpdateVisualizationEvent(this.visualization, this));
			
			refreshButtonState();
			updateTitle(renderer);
			setLabel(this.visualization.getTitle());
			
			originalRenderer = renderer;

			viewToolbar.visualizationChanged();
		}
	}

	/**
	 * Adds this view as a listener before initializing, so events from the renderer reach
	 * eventOccured.
	 */
	private void initializeRenderer(ViewRenderer renderer) {
		renderer.addListener(this);
		renderer.initialize(canvas, toolTip, true);
	}

	/**
	 * 
	 * @param aRenderer
	 * @param isReturning true to also keep the renderer as the original renderer
	 */
	public void updateRenderer(ViewRenderer aRenderer, boolean isReturning) {

		// detach previous renderer in the current view
		IVisualizationFilter handler = filterManager.getFilter(visualization);
		
		// Size and zoom count are read from the outgoing renderer before it is detached so the new
		// one can reuse them; an installed renderer is required here.
		Dimension d = renderer.getShapeFactory().getCurrentDimension();
		int zoomCount = renderer.getZoomCount();
		
		if(handler != null)
			handler.removeDecoration(renderer);
		
		// Any filter decoration was removed above while the old renderer was still attached; it is
		// reapplied to the new renderer after initialization.
		renderer.detach(canvas, toolTip, true);
		
		renderer = aRenderer;
		
		if(isReturning)
			originalRenderer = renderer;
		
		// A renderer seen before, such as one from history, is reinitialized; initializeRenderer,
		// which also registers this view as a listener, is used only for a renderer not yet
		// initialized.
		if(renderer.isInitialized())
			renderer.reinitialize(canvas, toolTip);
		else 
			initializeRenderer(renderer);

		if(handler != null) {
			handler.applyOnRenderer(renderer);
		}
		
		renderer.fitToArea(d, true);
		
		// Runs after fitToArea so the saved count is the last zoom value set. For example, after
		// two zoomIn calls the count read above is restored here.
		renderer.setZoomCount(zoomCount);
		
		updateTitle(renderer);
	}
	
	/**
	 * The canvas is created first because the resize listener and mouse handling depend on it.
	 */
	public void createPartControl(Composite parent) {		
		createCanvas(parent);
		updateStatusText(" ");
		
		viewPartListener = new VisualizationViewPartListener();
		viewPartListener.init(this);
		
		viewToolbar = new VisualizationViewToolbar(getViewSite().getActionBars().getToolBarManager(), this);
		
		// Keeps the drawing fitted to the parent's size whenever the parent is resized, once a
		// renderer exists.
		parent.addListener(SWT.Resize, new Listener() {

			@Override
			public void handleEvent(Event event) {
				if(renderer != null)
					renderer.fitToArea(new Dimension(canvas.getParent().getSize()), false);
			}
		});
		
		// activate the selection context
		IContextService contextService = (IContextService) getSite().getService(IContextService.class);
		contextService.activateContext("com.allenex.commons.views.selection.context");
	}
	
	@Override
	public void dispose() {
		// The view is torn down in this order: the part listener is removed, listeners are cleared
		// if no view remains, the history is disposed and the fields are nulled.
		super.dispose();
		
		if(viewPartListener != null)
			viewPartListener.remove(this);

		// if this is the last view visualization
		if(VisualizationViewsUtil.getVisualizationViews().size() == 0) {
			sendEvent(ViewEventFactory.instance().createListenerChangedEvent(null));
			sendEvent(ViewEventFactory.instance().createUpdateVisualizationEvent(null, null));
		}
		
		// The current visualization is disposed here too, because refresh always puts it in the
		// history.
		for (AbstractVisualizationWithProgressMonitor vis : history) {
			vis.dispose();
		}
		
		renderer = null;
		visualization = null;
		// History is null after this point, so back, forward and refresh must not be called after
		// dispose.
		history = null;
	}

	private void createCanvas(Composite parent) {
		canvas = new FigureCanvas(parent);
		canvas.setSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		canvas.setBackground(ColorConstants.white);
	
		// Releasing the mouse over empty canvas clears the selection; a null result from
		// findEntityOnCanvas is treated as a click on empty space.
		canvas.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseUp(MouseEvent e) {
				if(renderer == null)
					return;
				AbstractFigure f = renderer.findEntityOnCanvas(e.x, e.y, canvas);
				if(f == null) 
					removeSelection();
			}
			
			@Override
			public void mouseDown(MouseEvent e) {
			}
			
			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}
		});
		
		// The canvas gets an empty pop-up menu; right clicks on figures are handled through
		// RightClickEvent in eventOccured.
		Menu contextMenu = new Menu(canvas.getShell(), SWT.POP_UP);
        canvas.setMenu(contextMenu);
		
		toolTip = new ViewRendererToolTip(canvas);
		toolTip.setPopupDelay(500);
	}

	@Override
	public void setFocus() { 
		// Focus is taken only once something has been rendered.
		if(canvas != null && renderer != null) {
			canvas.setFocus();
		}
	}
	
	/**
	 * save, zoomIn and zoomOut delegate to the renderer, so they need a prior refresh.
	 */
	public void save() { renderer.save(); }
	
	public void zoomIn() { renderer.zoomIn(); }
	
	public void zoomOut() { renderer.zoomOut(); }
	
	/**
	 * Moves to an older entry. With three entries at index 0, back shows history[1], and
	 * refreshButtonState then enables both buttons (1 < 2 and 1 > 0).
	 */
	public void back() {
		this.index++;
		refreshState(index < history.size(), index);
		refreshButtonState();
	}
	
	/**
	 * Moves to a newer entry; the renderer is only swapped when the new index is still at least 0.
	 */
	public void forward() {
		this.index--;
		refreshState(index >= 0, index);
		refreshButtonState();
	}
	
	/**
	 * The chosen visualization's renderer was already initialized by refresh, so it is only
	 * reinitialized here. The title is set directly instead of through updateTitle.
	 */
	private void refreshState(boolean refreshRenderer, int index) {
		if(!refreshRenderer)
			return;
		
		AbstractVisualizationWithProgressMonitor aVisualization = history.get(index);
		ViewRenderer aRenderer = aVisualization.getCurrentRenderer();
		
		renderer.detach(canvas, toolTip, false);
		aRenderer.reinitialize(canvas, toolTip);
		// Passes the visualization still in the field, so this must run before the fields are
		// reassigned.
		viewToolbar.replaceSkinActions(aVisualization, visualization);
		
		renderer = aRenderer;
		visualization = aVisualization;
		
		String title = renderer.getTitle();
		if(title != null)
			updateStatusText(title);		
		setLabel(visualization.getTitle());

		sendEvent(ViewEventFactory.instance().createUpdateVisualizationEvent(visualization, this));
	}
	
	private void refreshButtonState() {
		// Back is enabled while an older entry exists and forward while index is above 0. With a
		// single entry both stay disabled.
		viewToolbar.updateNavigation(history.size() > 1 && index < history.size() - 1, index > 0);
	}
	
	public void refresh() {
		// Refits the current renderer to the parent's present size.
		renderer.fitToArea(new Dimension(canvas.getParent().getSize()), true);
	}
	
	private void updateTitle(final ViewRenderer aRenderer) {
		// Defers the title read to the UI thread through asyncExec, so it runs after the current
		// event handling finishes.
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				String title = aRenderer.getTitle();
				if(title != null)
					updateStatusText(title);
			}
		});
	}
	
	private void updateStatusText(String text) {
		this.setContentDescription(text);
	}
	
	@Override
	public void eventOccured(IEvent event) {
		
		if(this.isSuspended())
			return;
		
		if(event instanceof DoubleClickEvent) {			
			DoubleClickHandler handler = new DoubleClickHandler();
			AbstractEntityInterface aci = ((DoubleClickEvent)event).getEntity(); 
			if(aci != null && !( aci instanceof GroupEntity))
			    handler.handleDoubleClick(((DoubleClickEvent)event).getEntity());
		}
		else if(event instanceof RightClickEvent) {
			RightClickHandler handler = new RightClickHandler();
			AbstractEntityInterface aci = ((RightClickEvent)event).getEntity(); 
			if(aci != null && !( aci instanceof GroupEntity))
			    handler.handleRightClick(aci, ((RightClickEvent)event).getControl());
		}
		else if(event instanceof LeftClickEvent) {
			LeftClickEvent clickEvent = (LeftClickEvent) event;
			AbstractEntityInterface aci = clickEvent.getEntity(); 
			if(aci != null && !( aci instanceof GroupEntity)) {
				// The selection helper decides between plain and modifier-click selection.
				viewSelection.selectEntity(clickEvent);				
			}
			else 
				removeSelection();
		}
		else if(event instanceof SelectionRemovedEvent)
			removeSelection();
		else if(event instanceof PrecomputedFilterChangedEvent) {
			setFilterHandler(ViewFilterFactory.instance().buildPrecomputedVisualizationFilter(((PrecomputedFilterChangedEvent)event).getMatchedEntities()));
		}
		else if(event instanceof FilterChangedEvent) {
			setFilterHandler(ViewFilterFactory.instance().buildVisualizationFilter(((FilterChangedEvent)event).getEntityMatcher(), this));
		}
		else if(event instanceof FilterRemovedEvent) {
			removeFilterHandler();
		}
		else if(event instanceof SpotlightClosedEvent) {
			this.hasSpotlight(false);
		}
	}

	
	@Override
	public void suspendAll() {
		eventsSuspended  = true;
	}

	@Override
	public void reset() {
		this.eventsSuspended = false;
	}
	
	public boolean isSuspended() {
		return eventsSuspended;
	}

	/**
	 * Only sends when a spotlight listener is mapped to this view. Events are suspended around
	 * delivery, so anything the listener sends back to this view during the call is dropped, and
	 * reset re-enables handling afterwards.
	 */
	public void sendEvent(IEvent event) {
		IViewListener listener = SpotlightViewsUtil.getMapSpotlightViewListener(this);
		
		if (listener != null) {
			suspendAll();
			listener.eventOccured(event);
			reset();
		}
	}

	public void selectEntity(AbstractEntityInterface entity, AbstractFigure modelFigure) {
		viewSelection.selectEntity(entity, modelFigure);
	}
	
	public void removeSelection() {
		viewSelection.removeSelection();
	}

	/**
	 * Delegates to the selection helper, which falls back to the visualization's main entity when
	 * nothing is selected.
	 */
	public AbstractEntityInterface getCurrentEntity() {
		return viewSelection.getCurrentEntity();
	}

	public VisualizationViewSelection getSelection() {
		return viewSelection;
	}

	/**
	 * Sets the part name shown on the tab; the status text is set separately through
	 * setContentDescription.
	 */
	public void setLabel(String label) {
		this.setPartName(label);
	}

	public AbstractVisualizationWithProgressMonitor getCurrentVisualization() {
		return visualization;
	}

	/**
	 * Reacts only to visibility changes of this view; every other part callback is a no-op.
	 */
	private class VisualizationViewPartListener implements IPartListener2 {

		public void init(VisualizationView view) {
			view.getSite().getPage().addPartListener(this);
		}

		public void remove(VisualizationView view) {
			view.getSite().getPage().removePartListener(this);
		}

		private boolean validAction(IWorkbenchPartReference ref) {
			// getPart(false) does not restore a part that has not been created yet, so a part that
			// was never created is simply not matched.
			IWorkbenchPart part = ref.getPart(false);

			if (part == VisualizationView.this)
				return true;

			return false;
		}
		
		@Override
		public void partVisible(IWorkbenchPartReference ref) {
			if(validAction(ref)){				
				Display.getDefault().asyncExec(new Runnable() {					
					@Override
					public void run() {
						if(getSpotlightHandler().hasSpotlight()) {				
							sendEvent(ViewEventFactory.instance().createListenerChangedEvent(VisualizationView.this));
							sendEvent(ViewEventFactory.instance().createUpdateVisualizationEvent(visualization, VisualizationView.this));
							SpotlightViewsUtil.ensureSpotlightOpened(VisualizationView.this);
						} 
						else {
							SpotlightViewsUtil.hideSpotlight(VisualizationView.this);
						}
					}
				});
			}
		}

		@Override
		public void partHidden(IWorkbenchPartReference ref) {
			
			if(validAction(ref)) {
				Display.getDefault().asyncExec(new Runnable() {					
					@Override
					public void run() {
						if(PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null)
							if(VisualizationViewsUtil.getVisibleVisualizationView() == null) {
								SpotlightViewsUtil.hideSpotlight(null);
							}
					}				
				});
			}
		}

		@Override
		public void partOpened(IWorkbenchPartReference ref) {		
		}

		@Override
		public void partClosed(IWorkbenchPartReference ref) {
		}

		@Override
		public void partInputChanged(IWorkbenchPartReference ref) {
		}

		@Override
		public void partDeactivated(IWorkbenchPartReference ref) {
		}

		@Override
		public void partBroughtToTop(IWorkbenchPartReference ref) {
		}

		@Override
		public void partActivated(IWorkbenchPartReference ref) {
		}

	}

}
