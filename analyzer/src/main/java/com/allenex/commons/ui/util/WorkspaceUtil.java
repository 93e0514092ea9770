/*
 * Starts the workbench application. It creates the display and makes sure a workspace (instance
 * location) is set, defaulting to a "workspace" folder under the install location. The workbench
 * runs between starting and stopping a licensing mechanism. Once the workbench closes, the user is
 * offered the chance to save unsaved ignored design flaws to a .result file, and the workbench
 * return code is mapped to a restart or a normal exit. The display is disposed after startup ends,
 * including after a caught exception.
 */
package com.allenex.commons.ui.util;

import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.DesignFlawIgnoreLink;
import com.allenex.infusion.util.ModelUtil;
import com.allenex.infusion.util.ProductIdentityProvider;
import com.allenex.model.meta.activator.Activator;
import com.allenex.orion.activator.OrionActivator;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.internal.ide.ChooseWorkspaceData;
import org.eclipse.ui.internal.ide.ChooseWorkspaceDialog;
import org.osgi.service.prefs.BackingStoreException;

public class WorkspaceUtil {

	public static int getSessionId() {
		return CLibrary.INSTANCE.getsid(0);
	}

	public static Object startApplication(String name, WorkbenchAdvisor workbenchAdvisor) {
		Display display = PlatformUI.createDisplay();
		// The result defaults to EXIT_OK, so a refused lock or a caught exception still ends in a
		// normal exit.
		Object result = IApplication.EXIT_OK;
		try {
			Location location = Platform.getInstanceLocation();
			if (location.isSet()) {
				result = doStartApplication(display, workbenchAdvisor);
			} else {
				// The second argument asks for a lock on the location; false means it could not be
				// taken, for example because another instance holds it, so an error dialog is
				// shown instead of starting.
				if (location.set(getDefaultWorkspacePath(), true)) {
					result = doStartApplication(display, workbenchAdvisor);
				} else {
					MessageDialog.openError(display.getActiveShell(), name + " Unavailable",
							"Cannot start a new instance of " + name
									+ " while the current one is still running. Please close all running inFusion instances and then try again.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		display.dispose();
		return result;
	}

	private static URL getDefaultWorkspacePath() throws MalformedURLException, URISyntaxException {
		URL rootURL = Platform.getInstallLocation().getURL();

		// The path is resolved relative to the install URL, so an install root ending in a slash
		// gives its "workspace" subfolder.
		URL url = new URL(rootURL, "workspace");
		return url;
	}

	private static Object doStartApplication(Display display, WorkbenchAdvisor workbenchAdvisor)
			throws MalformedURLException, IOException {
		try {
			// Preferences are synced before the workbench starts; a failure is only printed and
			// does not stop startup.
			Activator.getDefault().getPreferenceStore().sync();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}

		OrionActivator.startupLicensingMechanism(new ProductIdentityProvider());
		// Blocks until the workbench closes, so the save prompt below runs only after the user has
		// quit.
		int returnCode = PlatformUI.createAndRunWorkbench(display, workbenchAdvisor);

		// This is a static flag, so it reflects changes made anywhere during the session.
		if (DesignFlawIgnoreLink.needToSave) {
			MessageDialog dialog = new MessageDialog(Display.getDefault().getActiveShell(),
					"The ignored design flaws were not saved", null,
					"You did not save the ignored design flaws to result file. Would you like to do this now?",
					MessageDialog.NONE, new String[] { "Save to result file and exit", "Ignore changes" }, 0);
			// Index 0 is "Save to result file and exit"; any other result leaves the flag set and
			// skips saving.
			if (dialog.open() == 0) {

				FileDialog fd = new FileDialog(new Shell(), SWT.SAVE);
				fd.setFilterExtensions(new String[] { "*.result" });
				String resultFile = fd.open();
				if (resultFile != null) {
					if (!resultFile.endsWith(".result")) {
						// The extension is appended when missing, so "out" is saved as
						// "out.result".
						resultFile += ".result";
					}
					new ModelUtil().createResultFile(resultFile);
				}
				// The flag is cleared even when the file dialog was cancelled and nothing was
				// written.
				DesignFlawIgnoreLink.needToSave = false;
			}
		}
		// Licensing is shut down only after the save prompt, which keeps it active while the
		// result file is written.
		OrionActivator.shutdownLicensingMechanism();
		if (returnCode == PlatformUI.RETURN_RESTART) {
			return IApplication.EXIT_RESTART;
		}
		return IApplication.EXIT_OK;
	}

	@SuppressWarnings("unused")
	private String checkForFilePath(Display display) throws MalformedURLException, IOException {
		try {
			URL url = getDefaultWorkspacePath();
			ChooseWorkspaceData data = new ChooseWorkspaceData(url);
			ChooseWorkspaceDialog dialog = new ChooseWorkspaceDialog(display.getActiveShell(), data, true, true);
			dialog.open();
			String filePath = data.getSelection();
			if (filePath == null)
				return filePath;

			// the chosen workspace is unavailable, so ask again
			Location location = Platform.getInstanceLocation();
			if (!location.set(new File(filePath).toURI().toURL(), true)) {
				dialog.close();
				MessageDialog.openError(display.getActiveShell(), "Workspace Unavailable",
						"Workspace at " + filePath + " in use or cannot be created, please choose a different one.");
				return checkForFilePath(display);
			}

			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
