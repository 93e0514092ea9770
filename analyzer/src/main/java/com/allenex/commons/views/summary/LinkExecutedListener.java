/*
 * Turns activated links into workbench actions: it opens and fills views, runs registered commands
 * with parameter maps, shows compare dialogs and editors, and opens help windows. Handlers that
 * fill views take the page of the active workbench window on each call, so they need an active
 * window. They show a view to get it, fill it with data, then show it again to bring it forward,
 * and may update the status line of the optional summary view afterwards. openCompareEditor keeps
 * oldCompareInput so that a later comparison reuses the editor opened earlier.
 */
package com.allenex.commons.views.summary;

import com.allenex.commons.plugins.graph.util.Graph;
import com.allenex.commons.plugins.graph.util.GraphUtil;
import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.infusion.gui.ui.browser.links.graphviewlink.GraphLink;
import com.allenex.infusion.plugins.clusters.Clusterer;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.views.InfusionCompareView;
import com.allenex.infusion.views.VisualizationViewsUtil;
import com.allenex.infusion.views.compare.CompareInput;
import com.allenex.infusion.views.doublemlt.RelationExplorerView;
import com.allenex.infusion.views.graph.PhysicalDependencies;
import com.allenex.memoria.core.IEntityWithLocation;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.IGraphLinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkExecutedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.compare.CompareUI;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IReusableEditor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public class LinkExecutedListener implements ILinkExecutedListener {

	/**
	 * Optional target for forwarded links and status messages; every use checks it for null.
	 */
	private SummaryView summaryView;
	/**
	 * Input of the last compare opened by openCompareEditor; null until the first one is opened.
	 */
	private CompareInput oldCompareInput = null;
	private HashMap<String, GroupEntity> leftHashMap;
	private HashMap<String, GroupEntity> rightHashMap;

	public LinkExecutedListener(final SummaryView summary) {
		this.summaryView = summary;
	}

	/**
	 * Forwards the link to the summary view, then opens the entity's source when
	 * showSourceCodeIfAllowed accepts it.
	 */
	public void executed(final Long id, final AbstractEntityInterface entity, final String action) {

		if (summaryView != null) {
			summaryView.executed(id, entity, action);
		}

		showSourceCodeIfAllowed(entity);
	}

	/**
	 * HTML detail links go only to the summary view and are dropped when there is none.
	 */
	public void executed(final HTMLString detailHTML) {
		if (summaryView != null) {
			summaryView.executed(detailHTML);
		}
	}

	public void executed(final HashMap<String, GroupEntity> theGroupEntityMap, final ColorFilter filter,
			final String theEntityOwnerName, final ArrayList<String> theSourcesElements, final AbstractEntityInterface entity) {

		final IWorkbenchPage page = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getActivePage();
		try {
			// VIEW_CREATE under the secondary id "clumps" gets or creates that instance without
			// activating it, so it can be filled before the second showView with VIEW_ACTIVATE
			// brings it forward.
			final IViewPart view = page.showView("com.allenex.commons.groupexplorerview", "clumps", IWorkbenchPage.VIEW_CREATE);
			if (view instanceof GroupExplorerView) {
				final GroupExplorerView elementsListView = (GroupExplorerView) view;
				// entity must be non-null, since its name builds the title.
				elementsListView.update(theGroupEntityMap, filter, "Data Clumps for " + entity.getName(), theSourcesElements);
				elementsListView.setLabel("Data Clumps for " + entity.getName());
				page.showView("com.allenex.commons.groupexplorerview", "clumps", IWorkbenchPage.VIEW_ACTIVATE);
			}
			// The status counts the map's entries and is set even when the view has another type.
			setStatusMessage(theGroupEntityMap.size() + " elements in group");

		} catch (final PartInitException e) {
			e.printStackTrace();
		}
	}

	/**
	 * theClusterer must be a Clusterer or null, since it is cast before the view update; this
	 * handler uses the primary view instance, without a secondary id.
	 */
	public void executed(final GroupEntity theGroupEntity, final ColorFilter filter,
			final String theEntityOwnerName, final Object theClusterer, final String theEntityOwnerNaturalId) {

		final IWorkbenchPage page = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getActivePage();
		try {
			final IViewPart view = page.showView("com.allenex.commons.groupexplorerview");
			if (view instanceof GroupExplorerView) {
				final GroupExplorerView elementsListView = (GroupExplorerView) view;
				elementsListView.update(theGroupEntity, filter, theEntityOwnerName, (Clusterer) theClusterer, theEntityOwnerNaturalId);
				page.showView("com.allenex.commons.groupexplorerview");
			}
			setStatusMessage(theGroupEntity.size() + " elements in group");

		} catch (final PartInitException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A fresh HelpAction per call has no shell yet, so each call opens a new help window.
	 */
	public void executed(final String helpKey) {
		new HelpAction(helpKey).run();
	}

	public void cyclesOnGraphLinkExecuted(final AbstractEntityInterface entity) {

		final IWorkbenchPage page = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getActivePage();
		// Systems, recognized by the entity type name "system", get the physical dependency graph
		// of the system's subsystem group; other entities go to the cycles view.
		IViewPart theView=null;
		/**
		 * checks whether the entity is a system.
		 * If yes, different view and graph are shown
		 */
		if (entity.getEntityType().getName().compareTo("system") == 0) {
			try {

				theView = page.showView("com.allenex.infusion.views.graph.PhysicalDependencies", null,
						IWorkbenchPage.VIEW_CREATE);
			} catch (final PartInitException e) {
				e.printStackTrace();
			}

			if (theView != null) {

				final GroupEntity parent = DefaultModelRepository.getModelRepository().getSystem()
						.getGroup("subsystem group");
				// The graph is built from the subsystem group along the "fanout subsystems"
				// relation; the created view must be a PhysicalDependencies, since it is cast
				// without a check.
				final Graph graph = GraphUtil.buildGraph(parent, "fanout subsystems",
						false);
				((PhysicalDependencies) theView).update(graph, true);

				try {
					theView = page.showView("com.allenex.infusion.views.graph.PhysicalDependencies", null,
							IWorkbenchPage.VIEW_ACTIVATE);
				} catch (final PartInitException e) {
					e.printStackTrace();
				}
			}
		} else {
			// findView returns null when the cycles view is not on the page; a view that already
			// exists is neither shown nor activated.
			theView = page.findView("com.allenex.infusion.gui.views.CyclesView");
			if (theView == null) {
				try {
					theView = page.showView("com.allenex.infusion.gui.views.CyclesView", null,
							IWorkbenchPage.VIEW_ACTIVATE);
				} catch (final PartInitException e) {
					e.printStackTrace();
				}
			}
		}
		// Whichever view was found or opened is refreshed with the entity when it implements
		// IGraphLinkExecutedListener; if no view could be opened, theView stays null and this step
		// is skipped.
		if (theView instanceof IGraphLinkExecutedListener) {
			final IGraphLinkExecutedListener view = (IGraphLinkExecutedListener) theView;
			view.refresh(entity);
		}
	}

	public void graphViewLinkExecuted(final AbstractEntityInterface entity, final GroupEntity group, final String relation) {

		// Runs the open-graph-link command only when a handler is bound; entity, group and
		// relation travel as objects in the event's parameter map under the command's parameter
		// ids, and the checked command exceptions are printed, not rethrown.
		final ICommandService commandService = (ICommandService) (PlatformUI.getWorkbench()).getService(ICommandService.class);
		final Command command = commandService.getCommand("com.allenex.infusion.ui.opengraphlink");

		try {
			if (command.isHandled()) {
				final Map parameterMap = new HashMap();
				parameterMap.put("com.allenex.infusion.ui.opengraphlink.parameter.entity", entity);
				parameterMap.put("com.allenex.infusion.ui.opengraphlink.parameter.group", group);
				parameterMap.put("com.allenex.infusion.ui.opengraphlink.parameter.relation", relation);
				// The trigger and application context arguments of the event are null.
				final ExecutionEvent parameterizedEvent = new ExecutionEvent(command, parameterMap, null, null);
				command.executeWithChecks(parameterizedEvent);
			}
		} catch (final ExecutionException e) {
			e.printStackTrace();
		} catch (final NotDefinedException e) {
			e.printStackTrace();
		} catch (final NotEnabledException e) {
			e.printStackTrace();
		} catch (final NotHandledException e) {
			e.printStackTrace();
		}


	}

	public void comparatorLinkExecuted(final AbstractEntityInterface entity,
			final AbstractEntityInterface target) {
		final AbstractEntityInterface firstEntity = entity;
		final AbstractEntityInterface duplicateEntity = target;

		// Both entities supply their "sourcecode" property as the text and their names as the
		// compare labels.
		final String leftDocuments = (String) firstEntity.getStringProperty("sourcecode");
		final String rightDocuments = (String) duplicateEntity.getStringProperty("sourcecode");

		final String leftElementFileName = firstEntity.getName();
		final String rightElementFileName = duplicateEntity.getName();

		comparatorLinkExecuted(leftDocuments, rightDocuments, leftElementFileName, rightElementFileName);
	}

	public void comparatorLinkExecuted(final String leftSourceCode,
			final String rightSourceCode, final String leftElementFileName,
			final String rightElementFileName) {

		final IWorkbenchPage page = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getActivePage();

		// findView only returns a view that already exists on the page, hence the showView before
		// it; CoreException also covers the PartInitException thrown by showView.
		try {
			//show the view
			page.showView("com.allenex.infusion.compareview");

			final IViewPart view = page.findView("com.allenex.infusion.compareview");
			if(view instanceof InfusionCompareView){
				final InfusionCompareView compareView = (InfusionCompareView)view;
				compareView.setInput(leftSourceCode, rightSourceCode, leftElementFileName, rightElementFileName);
				//put again on top
				page.showView("com.allenex.infusion.compareview");
			}

		} catch (final CoreException e) {
			e.printStackTrace();
		}
	}

	public void selfDuplicationComparatorLinkExecuted(final AbstractEntityInterface entity, final Long firstInitialLine, final Long firstFinalLine,
			final Long secondInitialLine, final Long secondFinalLine) {

		final String sourceCode = entity.getStringProperty("sourcecode");
		// The header is the source up to and including the first '{'; without one, indexOf gives
		// -1 and the header is empty.
		final String methodHeader = sourceCode.substring(0, sourceCode.indexOf("{")+ 1);

		// Added line breaks use the platform's line separator, while splitting accepts any line
		// ending.
		final String leftElementFileName = methodHeader + System.getProperty("line.separator");
		final String shadowLines = "..."+System.getProperty("line.separator");

		// Splits on CRLF, CR or LF, so the line indexes are the same whichever endings the source
		// uses.
		final String[] array = sourceCode.split("\r\n|\r|\n");
		if(array.length<firstFinalLine && array.length<secondFinalLine){
		}

		String leftDuplicateToInclude = "";
		// Ranges are zero-based, start inclusive and end exclusive: 3 to 5 copies array[3] and
		// array[4]. Both ranges must lie within the split lines.
		for (long i = firstInitialLine; i < firstFinalLine; i++) {
			leftDuplicateToInclude = leftDuplicateToInclude + array[(int)i] + System.getProperty("line.separator");
		}

		String rightDuplicateToInclude = "";
		for (long i = secondInitialLine; i < secondFinalLine; i++) {
			rightDuplicateToInclude = rightDuplicateToInclude + array[(int)i] + System.getProperty("line.separator");
		}

		//route to open compare dialog
		final String leftDocuments = leftElementFileName+ shadowLines + leftDuplicateToInclude + shadowLines +"}";
		// Each side is the shared header, "...", its excerpt, "..." and a closing brace, so only
		// the excerpts differ; the labels show the ranges, for example [3,5].
		final String rightDocuments = leftElementFileName+ shadowLines + rightDuplicateToInclude + shadowLines +"}";

		final String leftElementFileName2 = "["+firstInitialLine+","+firstFinalLine+"]";
		final String rightElementFileName2 = "["+secondInitialLine+","+secondFinalLine+"]";

		final CompareInput input = new CompareInput(leftDocuments, rightDocuments,
				leftElementFileName2, rightElementFileName2);

		openCompareEditor(input);
	}

	/**
	 * The first call opens a dialog and then a new compare editor; later calls find the editor
	 * holding the previous input, record the new input, open the dialog and reuse that editor for
	 * the new input.
	 */
	private void openCompareEditor(final CompareInput input) {
		if(oldCompareInput!=null){
			final IEditorPart oldEditor =
				(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()).findEditor(oldCompareInput);

			// The new input is recorded before opening, so oldCompareInput names the input the
			// reused editor will show.
			this.oldCompareInput = input;
			CompareUI.openCompareDialog(input);
			CompareUI.reuseCompareEditor(input, (IReusableEditor) oldEditor);
		}else{
			CompareUI.openCompareDialog(input);
			this.oldCompareInput = input;
			CompareUI.openCompareEditor(input);
		}
	}

	public void openViewLinkExecuted(final AbstractEntityInterface entity, final String viewId, final List<Object> parameters) {

		// Opening views by id is handled entirely by OpenViewDispatchCommand.
		OpenViewDispatchCommand.dispatch(entity, viewId, parameters);

	}

	/**
	 * append and reuseExistingViews pass straight to VisualizationViewsUtil.
	 */
	public void showSourceCodeLinkExecuted(final AbstractEntityInterface entity, final boolean append,final boolean reuseExistingViews) {

		VisualizationViewsUtil.showSourceCode(entity, append, reuseExistingViews);
	}

	public void showSourceCodeLinkExecuted(final AbstractEntityInterface entity, final List lineNumbers, final String queryString,
			final boolean append, final boolean reuseExistingViews) {
		VisualizationViewsUtil.showSourceCode(entity, lineNumbers, queryString,
				append);

	}

	/**
	 * Fills the relation explorer with two groups; unlike the group explorer handlers, it clears
	 * the status line afterwards.
	 */
	public void openDoubleMLTLinkExecuted(final GroupEntity leftGroup, final GroupEntity rightGroup,
			final String leftGroupName, final String rightGroupName, final ColorFilter filter,
			final String label, final ArrayList<String> sources, final String header) {
		// updating Relation Explorer view with association/dependencies information
		final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			final IViewPart view = page.showView("com.allenex.commons.relationexplorer");
			if (view instanceof RelationExplorerView) {
				final RelationExplorerView relationExplorer = (RelationExplorerView) view;
				relationExplorer.update(leftGroup, rightGroup, leftGroupName, rightGroupName, filter, label, sources);
				relationExplorer.setLabel(header);
				page.showView("com.allenex.commons.relationexplorer");
			}
		} catch (final PartInitException e) {
			e.printStackTrace();
		}
		setStatusMessage("");
	}

	/**
	 * Same flow as openDoubleMLTLinkExecuted, with name-keyed group maps instead of group
	 * entities.
	 */
	public void openDoubleMLT(final HashMap<String, GroupEntity> leftGroup, final HashMap<String, GroupEntity> rightGroup,
			final String leftGroupName, final String rightGroupName, final ColorFilter filter,
			final String label, final ArrayList<String> sources, final String header) {
		// updating Relation Explorer view with association/dependencies information
		final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			final IViewPart view = page.showView("com.allenex.commons.relationexplorer");
			if (view instanceof RelationExplorerView) {
				final RelationExplorerView relationExplorer = (RelationExplorerView) view;
				relationExplorer.update(leftGroup, rightGroup, leftGroupName, rightGroupName, filter, label, sources);
				relationExplorer.setLabel(header);
				page.showView("com.allenex.commons.relationexplorer");
			}
		} catch (final PartInitException e) {
			e.printStackTrace();
		}
		setStatusMessage("");
	}

	public void duplicationLinkExecuted(final GroupEntity group, final AbstractEntityInterface applicationData,
			final HTMLString.DuplicationType duplicationType, final String header) {

		final IWorkbenchPage page = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getActivePage();
		// Internal duplications and other duplications get separate secondary ids, so each kind
		// keeps its own group explorer instance; duplicationType must be non-null for equals.
		final String SECONDARY_ID = duplicationType.equals(HTMLString.DuplicationType.INTERNAL)?
				"selfDuplicationCompare":"duplicationCompare";
				try {
					final IViewPart view = page.showView("com.allenex.commons.groupexplorerview", SECONDARY_ID, IWorkbenchPage.VIEW_CREATE);
					if (view instanceof GroupExplorerView) {
						final GroupExplorerView elementsListView = (GroupExplorerView) view;
						elementsListView.update(group, applicationData,  duplicationType);
						elementsListView.updateStatusText(header);
						page.showView("com.allenex.commons.groupexplorerview", SECONDARY_ID, IWorkbenchPage.VIEW_ACTIVATE);
					}
				} catch (final PartInitException e) {
					e.printStackTrace();
				}
	}

	public void actionLinkExecuted(final AbstractEntityInterface entity,
			final String actionId) {
		// actionId must be non-null; "load_history" and "manual_filter_summary_view" must match
		// exactly, any id starting with "Severity " (space included) opens the evolution view, and
		// other ids are ignored.
		if (actionId.equals("load_history")) {
			loadTheHistory();
		} else if (actionId.startsWith("Severity ")){
			showEvolutionView(entity,actionId);
		} else if (actionId.equals("manual_filter_summary_view")){
			manualFilterSummaryView();
		}
	}

	private void manualFilterSummaryView() {

		final ICommandService commandService = (ICommandService) (PlatformUI.getWorkbench()).getService(ICommandService.class);
		final org.eclipse.core.commands.Command command = commandService.getCommand("com.allenex.hfusion.gui.manualfilter");
		try {
			// The command runs with an empty event that carries no parameters and without an
			// isHandled check, so an unhandled command surfaces as a printed NotHandledException.
			final ExecutionEvent e = new ExecutionEvent();
			command.executeWithChecks(e);
		} catch (final ExecutionException e1) {
			e1.printStackTrace();
		} catch (final NotDefinedException e1) {
			e1.printStackTrace();
		} catch (final NotEnabledException e1) {
			e1.printStackTrace();
		} catch (final NotHandledException e1) {
			e1.printStackTrace();
		}

	}

	private void showEvolutionView(final AbstractEntityInterface entity,
			final String actionId) {

		final ICommandService commandService = (ICommandService) (PlatformUI.getWorkbench()).getService(ICommandService.class);
		final org.eclipse.core.commands.Command command = commandService.getCommand("com.allenex.infusion.ui.evolutionview");

		try {
			// The entity and the full action id, such as a "Severity " id, go to the evolution
			// view command as parameters.
			if (command.isHandled()) {
				final Map parameterMap = new HashMap();
				parameterMap.put("com.allenex.infusion.ui.evolutionview.parameter.entity", entity);
				parameterMap.put("com.allenex.infusion.ui.evolutionview.parameter.actionId", actionId);
				final ExecutionEvent parameterizedEvent = new ExecutionEvent(command, parameterMap, null, null);
				command.executeWithChecks(parameterizedEvent);
			}

		} catch (final ExecutionException e1) {
			e1.printStackTrace();
		} catch (final NotDefinedException e1) {
			e1.printStackTrace();
		} catch (final NotEnabledException e1) {
			e1.printStackTrace();
		} catch (final NotHandledException e1) {
			e1.printStackTrace();
		}
	}

	private void loadTheHistory() {
		final ICommandService commandService = (ICommandService) (PlatformUI.getWorkbench()).getService(ICommandService.class);
		final org.eclipse.core.commands.Command command = commandService.getCommand("com.allenex.hfusion.gui.attachhistory");

		try {
			// Same parameterless execution as manualFilterSummaryView, for the attach-history
			// command.
			final ExecutionEvent e = new ExecutionEvent();
			command.executeWithChecks(e);
		} catch (final ExecutionException e1) {
			e1.printStackTrace();
		} catch (final NotDefinedException e1) {
			e1.printStackTrace();
		} catch (final NotEnabledException e1) {
			e1.printStackTrace();
		} catch (final NotHandledException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * secondaryId selects which group explorer instance is used, so different callers can keep
	 * separate lists.
	 */
	public void executed(final GroupEntity group, final List<String> sources, final String header, final String servername, final String secondaryId) {
		final IWorkbenchPage page = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getActivePage();

		try {

			// Empty groups open nothing and leave the status line unchanged.
			if (group.size() > 0) {
				final IViewPart view = page.showView("com.allenex.commons.groupexplorerview", secondaryId, IWorkbenchPage.VIEW_CREATE);
				if (view instanceof GroupExplorerView) {
					final GroupExplorerView elementsListView = (GroupExplorerView) view;
					if (group.size() > 0) {
						elementsListView.updateAndAddColumns(group,  sources, servername);
						// The view is set to a flat presentation, and the label falls back to
						// "Group Explorer" when header is null.
						elementsListView.setHierarchicalPresentation(false);
						if (header != null) {
							elementsListView.setLabel(header);
						} else {

							elementsListView.setLabel("Group Explorer");
						}

						page.showView("com.allenex.commons.groupexplorerview", secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
					}
				}
				setStatusMessage(group.size() + " elements in group");
			}
		} catch (final PartInitException e) {
			e.printStackTrace();
		}
	}

	void showSourceCodeIfAllowed(final AbstractEntityInterface entity) {
		// Only entities that have a location or are Files open their source, with append false and
		// reuseExistingViews true.
		if (!(entity instanceof IEntityWithLocation) && !(entity instanceof File)) {
			return;
		}
		showSourceCodeLinkExecuted(entity, false, true);
	}

	public void writeIgnoreRuleToRulesFileExecuted(final AbstractEntityInterface entity, final String actionId) {
		final ICommandService commandService = (ICommandService) (PlatformUI.getWorkbench()).getService(ICommandService.class);
		org.eclipse.core.commands.Command command;


		try {
			// The flaw parameter carries actionId; unlike graphViewLinkExecuted, no isHandled
			// check comes before execution, so an unhandled command ends in a printed
			// NotHandledException.
			command = commandService.getCommand("com.allenex.hfusion.ui.writeignorerule");

			final Map parameters = new HashMap();
			parameters.put("com.allenex.hfusion.ui.writeignorerule.parameter.entity", entity);
			parameters.put("com.allenex.hfusion.ui.writeignorerule.parameter.flaw", actionId);
			final ExecutionEvent parameterizedEvent = new ExecutionEvent(command, parameters, null,null);


			command.executeWithChecks(parameterizedEvent);
		} catch (final ExecutionException e1) {
			e1.printStackTrace();
		} catch (final NotDefinedException e1) {
			e1.printStackTrace();
		} catch (final NotEnabledException e1) {
			e1.printStackTrace();
		} catch (final NotHandledException e1) {
			e1.printStackTrace();
		}

	}

	private void setStatusMessage(final String header) {

		if (summaryView != null) {
			summaryView.setStatusLine(header);
		}

	}

	public void executed(final GraphLink link) {
		// Graph links only print a console message here.
		System.out.println("graph action executed");
	}


}
