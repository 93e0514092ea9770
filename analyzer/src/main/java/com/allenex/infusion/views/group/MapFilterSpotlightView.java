/*
 * Spotlight view with one text field in which a filter rule is typed for the current
 * visualization, whose data map holds this view's state under keys such as filter_text_key,
 * filter_rule_key, filter_error_key, filter_counter and content_counter. update must first set a
 * visualization, since setFilter, updateLabel and hasFilterCondition use it without a null check.
 * Applying a rule parses it, recomputes the content description through the label handler and
 * sends a filter-changed or filter-removed event to the notification listener. Events from outside
 * arrive through the inner listener, which sendEvent suspends while it dispatches.
 */
package com.allenex.infusion.views.group;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.infusion.handlers.search.IEntityMatcher;
import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.views.AbstractViewListener;
import com.allenex.infusion.views.ISpotlightView;
import com.allenex.infusion.views.VisualizationView;
import com.allenex.infusion.views.VisualizationViewsUtil;
import com.allenex.infusion.views.events.FilterRemovedEvent;
import com.allenex.infusion.views.events.IMandatoryEvent;
import com.allenex.infusion.views.events.ListenerChangedEvent;
import com.allenex.infusion.views.events.UpdateLabelEvent;
import com.allenex.infusion.views.events.UpdateVisualizationEvent;
import com.allenex.infusion.views.events.ViewEventFactory;
import com.allenex.infusion.views.filter.FilterRuleException;
import com.allenex.infusion.views.filter.FilterRuleParser;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.List;

import lrg.jMondrian.view.IViewListener;
import lrg.jMondrian.view.events.IEvent;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.ViewPart;

public class MapFilterSpotlightView extends ViewPart implements ISpotlightView {
	public static final String VIEW_ID = "com.allenex.infusion.gui.MapFilterSpotlightView";

	/**
	 * Handed out by getListener; other views notify this one through it.
	 */
	private IViewListener internalListener = new MapFilterSpotlightViewListener();

	/**
	 * Receives the events this view sends; a ListenerChangedEvent replaces it, and while it is
	 * null sendEvent sends nothing.
	 */
	private IViewListener listener;
	private AbstractVisualizationWithProgressMonitor currentVisualization;
	private SpotlightFilterComponent filterComponent;
	private SpotlightLabelHandler labelHandler = new SpotlightLabelHandler();
	/**
	 * Counts the whole content of the current visualization; cached in that visualization's data
	 * under content_counter.
	 */
	private IEntityCounter mainContentCounter;
	private Action showEntities;

	@Override
	public IViewListener getListener() {
		return this.internalListener;
	}

	@Override
	public void setNotificationListener(IViewListener listener) {
		this.listener = listener;
	}

	public void dispose() {
		super.dispose();
		this.filterComponent = null;

		// The spotlight-closed event goes out only when the visible visualization view is the one
		// this view reports to.
		VisualizationView visibleVisualizationView = VisualizationViewsUtil.getVisibleVisualizationView();
		if ((visibleVisualizationView != null)
				&& (visibleVisualizationView.equals(this.listener))) {
			sendEvent(ViewEventFactory.instance().createSpotlightClosedEvent());
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout(1, false));

		final Text text = new Text(parent, 2176);
		text.setLayoutData(new GridData(1808));
		// Each key release copies the text into filter_text_key, so hasFilterCondition sees
		// unapplied text; a release with key code 13 also stores the text as the rule and applies
		// it with notification. Nothing happens without a visualization.
		text.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {
				if (MapFilterSpotlightView.this.currentVisualization == null) {
					return;
				}

				MapFilterSpotlightView.this.currentVisualization.addData("filter_text_key", text.getText());
				if (key.keyCode == 13) {
					MapFilterSpotlightView.this.resetFilterData(MapFilterSpotlightView.this.currentVisualization);
					MapFilterSpotlightView.this.currentVisualization.addData("filter_rule_key", text.getText());
					MapFilterSpotlightView.this.setFilter(text.getText(), true);
				}
			}
		});
		// updateFilter, removeFilter, resetFilterData and setFocus all delegate to this component.
		this.filterComponent = new SpotlightFilterComponent(text, this);

		createActions();

		((IContextService) getSite().getService(IContextService.class))
				.activateContext("com.allenex.infusion.spotlight.context");
	}

	protected void createActions() {
		// Toggles the visibility of the other spotlight view by its id; it starts unchecked.
		this.showEntities = new Action("Show Entities", 2) {
			public void run() {
				SpotlightViewsUtil.toggleSpotlightVisibility("com.allenex.infusion.gui.MapSpotlightView");
			}
		};
		this.showEntities.setImageDescriptor(ImageUtil.getImageDescriptor("group.gif"));
		this.showEntities.setEnabled(true);
		this.showEntities.setChecked(false);

		IToolBarManager toolBarManager = getViewSite().getActionBars()
				.getToolBarManager();
		toolBarManager.add(new Separator());
		toolBarManager.add(this.showEntities);
	}

	private void updateLabel(IEntityCounter filterCounter) {
		// Stored so that a later setFilter can read the same counter back under filter_counter
		// when it recomputes the label.
		this.currentVisualization.addData("filter_counter", filterCounter);
		setContentDescription(this.labelHandler.computeLabel(this.mainContentCounter, filterCounter,
				this.currentVisualization));
	}

	@Override
	public void updateFilter(AbstractVisualizationWithProgressMonitor visualization, boolean notify) {
		this.filterComponent.updateFilter(visualization, notify);
	}

	@Override
	public void setFilter(String condition, boolean notify) {
		// A null or blank condition means no filter; otherwise the trimmed text is parsed, so "  x
		// " is parsed as "x".
		IEntityMatcher filter = null;
		FilterRuleParser parser = new FilterRuleParser();
		if ((condition == null) || (condition.trim().isEmpty())) {
			filter = null;
		} else {
			try {
				filter = parser.parseRule(condition.trim());
			} catch (FilterRuleException ex) {
				filter = null;

				handleFilterException(ex.getMessage(), condition, notify);
				// Returns early so the error label set by handleFilterException is not overwritten
				// and no filter-changed event is sent.
				return;
			}
		}

		// A successful parse clears any error recorded for an earlier bad rule.
		this.currentVisualization.addData("filter_error_key", null);
		IEntityCounter filterCounter = (IEntityCounter) this.currentVisualization.getData("filter_counter");
		setContentDescription(this.labelHandler.computeLabel(this.mainContentCounter,
				filterCounter, this.currentVisualization));

		// With notify set, no filter sends a removed event and a parsed matcher sends a changed
		// event carrying it.
		if (notify)
			if (filter == null)
				sendEvent(ViewEventFactory.instance().createFilterRemovedEvent());
			else
				sendEvent(ViewEventFactory.instance().createFilterChangedEvent(
						filter));
	}

	/**
	 * The label shows the parser's message instead of counts, and the failing condition is kept
	 * under filter_error_key; with notify set a bad rule is reported to the listener like an empty
	 * one.
	 */
	private void handleFilterException(String msg, String condition,
			boolean notify) {
		setContentDescription(msg);
		this.currentVisualization.addData("filter_error_key", condition);
		if (notify) {
			sendEvent(ViewEventFactory.instance().createFilterRemovedEvent());
		}
	}

	@Override
	public void removeFilter() {
		this.filterComponent.removeFilter(this.currentVisualization);
	}

	@Override
	public void resetFilterData(AbstractVisualizationWithProgressMonitor visualization) {
		this.filterComponent.resetFilterData(visualization);
	}

    @Override
    public boolean hasFilterCondition() {
		// True once any text was typed for the current visualization, even text never applied or
		// not parseable.
		if (this.currentVisualization.getData("filter_text_key") != null) {
			return true;
		}
		return false;
	}

	public void update(AbstractVisualizationWithProgressMonitor visualization) {
		// Returns early when both are null or the new visualization equals the current one, so
		// repeated updates do not rebuild counters or labels.
		if (((visualization == null) && (this.currentVisualization == null))
				|| ((visualization != null) && (visualization.equals(this.currentVisualization)))) {
			return;
		}

		this.currentVisualization = visualization;

		// With a null visualization the previous content counter is kept.
		if (this.currentVisualization != null) {
			this.mainContentCounter = ((IEntityCounter) this.currentVisualization.getData("content_counter"));
			// Built only once per visualization by counting every model entity of its current
			// renderer, then cached in its data so switching back reuses it.
			if (this.mainContentCounter == null) {
				List<AbstractEntityInterface> model = this.currentVisualization.getCurrentRenderer().getModelEntities();

				ParentAndEntityTypeCounter newMainContentCounter = new ParentAndEntityTypeCounter(
						model.size() + model.size() / 2);
				for (AbstractEntityInterface aei : model) {
					newMainContentCounter.count(aei);
				}
				newMainContentCounter.clear();

				this.mainContentCounter = newMainContentCounter;
				this.currentVisualization.addData("content_counter", newMainContentCounter);
			}
		}

		setContentDescription(this.labelHandler.computeLabel(this.mainContentCounter,
				null, this.currentVisualization));

		// notify is false so switching visualizations sends no filter event back to the listener.
		updateFilter(visualization, false);
	}

	@Override
	public void setFocus() {
		if (this.filterComponent != null)
			this.filterComponent.setFocus();
	}

	private void sendEvent(IEvent evt) {
		if (this.listener != null) {
			// While the listener handles the event, the inner listener drops any non-mandatory
			// event echoed back to this view; reset turns it on again afterwards.
			this.internalListener.suspendAll();

			this.listener.eventOccured(evt);

			this.internalListener.reset();
		}
	}

	/**
	 * Mandatory events always get through; others are dropped while suspended. Event types other
	 * than the four handled ones are ignored.
	 */
	public class MapFilterSpotlightViewListener extends AbstractViewListener {

		@Override
		public void eventOccured(IEvent evento) {
			if (!(evento instanceof IMandatoryEvent)) {
				if (isSuspended()) {
					return;
				}
			}
			if ((evento instanceof ListenerChangedEvent))
				MapFilterSpotlightView.this.listener = ((ListenerChangedEvent) evento).getListener();
			else if ((evento instanceof UpdateVisualizationEvent)) {
				MapFilterSpotlightView.this.update(((UpdateVisualizationEvent) evento).getVisualization());
			}
			else if ((evento instanceof FilterRemovedEvent))
				MapFilterSpotlightView.this.removeFilter();
			else if ((evento instanceof UpdateLabelEvent))
				MapFilterSpotlightView.this.updateLabel(((UpdateLabelEvent) evento).getCounter());
		}
	}
}
