/*
 * Single shared load listener: cleanup resets workbench views and finished shows system details
 * after a successful load. cleanup counts its runs in counter, so the first call only increments
 * it. Each later call clears summary history in every page, clears the group explorer and resets
 * the active perspective. A static set collects other load listeners added through addListener.
 */
package com.allenex.infusion.configurations;

import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.views.PerspectiveManager;
import com.allenex.infusion.wizard.LinkVisitorProvider;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class LoaderListener implements ILoadProjectListener {

	public static LoaderListener INSTANCE = new LoaderListener();
	/**
	 * Number of completed cleanup runs; it is read and written only inside the syncExec runnable.
	 */
	private int counter;
	public static Set<ILoadProjectListener> list = new HashSet<ILoadProjectListener>();

	private LoaderListener() {

	}

	public void cleanup() {
		// syncExec blocks the caller until the UI thread has run this. An exception is printed and
		// swallowed, and counter is then left unincremented.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {

					IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					if (counter > 0) {
						for (IWorkbenchWindow aWindow : PlatformUI.getWorkbench().getWorkbenchWindows()) {
							for (IWorkbenchPage aPage : aWindow.getPages()) {
								IViewPart view = aPage.findView("com.allenex.commons.summaryview");
								if (view != null)
									((SummaryView) view).clearHistory();

							}
						}
						// The perspective is reset again after the group explorer found on the
						// then-active page has been cleared.
						activePage.resetPerspective();
						IViewPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.findView("com.allenex.commons.groupexplorerview");
						if (part instanceof GroupExplorerView) {
							((GroupExplorerView) part).clear();
						}
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().resetPerspective();
					}
					counter++;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	public static void addListener(ILoadProjectListener aListener) {
		list.add(aListener);

	}

	/**
	 * Details are shown only when status equals Status.OK_STATUS; any other status does nothing
	 * here.
	 */
	public void finished(com.allenex.memoria.core.System system, String originalState, long timeStamp, IStatus status) {
		if (status.equals(Status.OK_STATUS))
			PerspectiveManager.showSystemDetails(status, system, new LinkVisitorProvider().getLinkVisitor(), timeStamp);

	}
}
