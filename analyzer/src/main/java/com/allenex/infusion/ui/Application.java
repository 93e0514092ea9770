package com.allenex.infusion.ui;

import com.allenex.commons.ui.util.WorkspaceUtil;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The GUI application: runs the workbench through WorkspaceUtil, which locks the workspace, starts
 * licensing and offers to save ignored design flaws on exit.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		return WorkspaceUtil.startApplication("Analyzer", new ApplicationWorkbenchAdvisor());
	}

	/**
	 * Closes the workbench when the platform stops the application.
	 */
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}
}
