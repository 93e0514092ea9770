/*
 * Puts the workbench into its post-load state after a model has loaded, running everything
 * synchronously on the UI thread. With an OK status it renders the system's page into the summary
 * view and remembers the status and load time. backToSquareOne later reuses these remembered
 * values to redraw the same state. Unless the semaphore shows a red light, it then fills a
 * dedicated group explorer with the flawed capsules and opens the package map visualization.
 */
package com.allenex.infusion.views;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.ui.util.UIUtil;
import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class PerspectiveManager {

    /**
     * Shared by all callers; written only by a successful showSystemDetails and read by
     * backToSquareOne.
     */
    private static IStatus theStatus;
    private static long time;

    public static void backToSquareOne(com.allenex.memoria.core.System system, ILinkVisitor linkVisitor) {
	// Replays the status and load time stored by the last successful showSystemDetails call, with
	// the system and link visitor supplied now.
	showSystemDetails(theStatus, system, linkVisitor, time);
    }

    public static void showSystemDetails(final IStatus status,
	    final com.allenex.memoria.core.System system, final ILinkVisitor linkVisitor,
	    final long millisTaken) {
	Display.getDefault().syncExec(new Runnable() {
	    public void run() {
		HTMLString page;
		if (status.equals(Status.OK_STATUS)) {
		    // An OK status with no system returns before any view is touched, and the stored
		    // status and time keep their earlier values.
		    if (system == null)
			return;
		    page = system.getPage(linkVisitor);
		    theStatus = status;
		    time = millisTaken;
		} else {
		    // A non-OK status produces an error page instead of the system page and leaves the
		    // stored status and time unchanged.
		    page = new HTMLString()
			    .msgError("An error occured. Try relaunching.")
			    .newline().msgError(
				    "If this problem persists please contact us at ")
			    .append("support@company.example");
		}

		IWorkbenchWindow window = PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow();
		IWorkbenchPage page2 = window.getActivePage();
		// An already open summary view is reused; otherwise it is created without being activated.
		IViewPart view = page2.findView("com.allenex.commons.summaryview");
		if (view == null) {
		    try {
			view = PlatformUI
				.getWorkbench()
				.getActiveWorkbenchWindow()
				.getActivePage()
				.showView("com.allenex.commons.summaryview", null,
					IWorkbenchPage.VIEW_CREATE);
		    } catch (PartInitException e) {
			// cannot show the view
			e.printStackTrace();
		    }

		}
		if (view instanceof SummaryView) {
		    SummaryView sv = (SummaryView) view;
		    sv.executed(page);
		    (view).setFocus();
		    // The status line uses the millisTaken passed to this call, even when an error page is
		    // shown.
		    sv.setStatusLine("Loading the model took: "
			    + UIUtil.millisToString(millisTaken));

		}

		if (!Semaphore.isRedLight()) {

		    IWorkbenchPage page1 = PlatformUI.getWorkbench()
			    .getActiveWorkbenchWindow().getActivePage();

		    // A secondary id gives the flawed-entities list its own group explorer instance, apart
		    // from other group explorer views.
		    String fgvsecid = "flawedEntities";
		    String viewSGVid = "com.allenex.commons.groupexplorerview";
		    IViewPart gevp;
		    try {

			gevp = page1
				.showView(viewSGVid, fgvsecid,
					IWorkbenchPage.VIEW_CREATE);
			if (gevp instanceof GroupExplorerView) {
			    GroupExplorerView gev = (GroupExplorerView) gevp;

			    final GroupEntity flawedCapsules = QDIUtil
				    .getFlawedCapsules();
			    List currentMetricsProperties = new ArrayList();
			    currentMetricsProperties
				    .add(UICustomizationManager
					    .findProperty("severity_metric"));
			    // The alpha preference defaults to 0 when it is unset and is passed to
			    // isProcedural to decide whether the model is procedural.
			    double preferenceValue = Activator
				    .getDefault().getPreferenceStore()
				    .getDouble("qualityModelAlpha", 0);
			    String entityWrapper = "classes";

			    boolean complexity = true;
			    // For procedural or C++ models the label reads "classes and modules" and
			    // complexity is false; otherwise the label reads "classes" and complexity is true.
			    if (DefaultModelRepository.getModelRepository()
				    .isProcedural(preferenceValue)
				    || DefaultModelRepository.getModelRepository()
					    .isCpp()) {
				entityWrapper = "classes and modules";
				complexity = false;
			    }
			    gev.setLabel("Flawed " + entityWrapper);
			    gev.updateAndAddColumns(flawedCapsules,
				    currentMetricsProperties, "Flawed "
					    + entityWrapper);

			    gev.showMetricsAndFilterAction(complexity);
			    // The view is first created with VIEW_CREATE so it can be populated, and only
			    // activated here once its columns and data are set.
			    page1.showView(viewSGVid, fgvsecid,
				    IWorkbenchPage.VIEW_ACTIVATE);
			}
		    } catch (PartInitException e1) {
			e1.printStackTrace();
		    }
		    // Opens the PackageMap visualization with the DesignFlawsSkin skin, passing the system
		    // both as the entity and as its parent.
		    VisualizationViewsUtil.showView(system, "PackageMap",
			    "DesignFlawsSkin", system);
		}
	    }
	});
    }
}
