/*
 * Configures the main workbench window. preWindowOpen sets its chrome and title before it opens,
 * and postWindowCreate maximizes it, enables the heap status, prunes the preference pages and
 * wires listeners. The action bars come from ApplicationActionBarAdvisor. When the runtime is not
 * activated, an evaluation dialog appears after the window is created and can lead straight to the
 * license preference page.
 */
package com.allenex.infusion.ui;

import com.allenex.infusion.handlers.perspective.HandlePerspectiveReset;
import com.allenex.orion.OrionRuntime;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.part.EditorPart;

/**
 * Application workbench window advisor.
 */
public class ApplicationWorkbenchWindowAdvisor extends
		WorkbenchWindowAdvisor {

	/**
	 * Constructor
	 * 
	 * @param configurer
	 *            the configurer
	 */
	public ApplicationWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(
			IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	public void postWindowRestore() throws WorkbenchException {
		super.postWindowRestore();
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setShowStatusLine(true);
	}

	public void preWindowOpen() {
		super.preWindowOpen();
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setShowProgressIndicator(true);
		// postWindowCreate maximizes the shell afterwards, so this 1024 by 768 size is not what
		// the window first shows.
		configurer.setInitialSize(new Point(1024, 768));
		configurer.setShowCoolBar(false);
		configurer.setShowStatusLine(true);
		configurer.setTitle("inFusion Hydrogen");
		// putValue stores the string "false" without firing property-change events, which setValue
		// would fire.
		PlatformUI
		.getPreferenceStore().putValue("SHOW_TRADITIONAL_STYLE_TABS", "false");
	}

	private void printEvaluationMessageIfNeeded(Shell shell) {
		if (OrionRuntime.isActivated()) {
			return;
		}
		String[] buttonLabels = { "Activate inFusion", "Continue evaluation" };
		// Index 0, "Activate inFusion", is the default button, and open returns the index of the
		// pressed button, so a result of 0 means activation was chosen.
		MessageDialog dlg = new MessageDialog(
				shell,
				"Product activation",
				null, // accept the default window icon
				"This copy of the product has a limited functionality, and is licensed to you for evaluation purposes only. Use of this copy in a commercial setting is not allowed.\n\nTo obtain a valid license and lift all limitations, please activate inFusion now.",
				MessageDialog.ERROR, buttonLabels, 0); // activate is the
		// default
		if (dlg.open() == 0) {
			// The page id is passed both as the page to select and as the only entry in the
			// display filter, so the dialog shows just the license page.
			PreferenceDialog pd = PreferencesUtil
					.createPreferenceDialogOn(shell, "com.allenex.commons.gui.preferences.LicensePreferencePage",
							new String[] { "com.allenex.commons.gui.preferences.LicensePreferencePage" }, null);
			pd.open();
		}

	}

	public void postWindowCreate() {
		IWorkbenchWindowConfigurer configurer = this
				.getWindowConfigurer();
		final IWorkbenchWindow window = configurer.getWindow();
		window.getShell().setMaximized(true);
		PreferenceManager manager = PlatformUI.getWorkbench()
				.getPreferenceManager();
		IPreferenceNode[] rootNodes = manager.getRootSubNodes();
		// The cast to the internal WorkbenchWindow is needed because showHeapStatus is not on the
		// IWorkbenchWindow interface.
		PlatformUI.getPreferenceStore().setValue(
				"SHOW_MEMORY_MONITOR", true);
		((WorkbenchWindow) configurer.getWindow())
		.showHeapStatus(true);
		// Pruning runs before the evaluation dialog, and the license page id that the dialog opens
		// starts with the kept prefix.
		for (IPreferenceNode pref : rootNodes) {
			// Only root pages whose id starts with "com.allenex.commons" stay; children of kept
			// nodes are not filtered.
			if (!pref.getId().startsWith("com.allenex.commons")) {
				manager.remove(pref.getId());
			}
		}
		printEvaluationMessageIfNeeded(window.getShell());
		
		// The selection listener is attached only to the page active at this moment, so pages
		// opened later do not feed GraphArrowListener.
		ISelectionListener selListener = new GraphArrowListener();
		window.getActivePage().addSelectionListener(selListener);
		window.addPerspectiveListener(new HandlePerspectiveReset());
		
		window.getPartService().addPartListener(new IPartListener() {
			
			public void partOpened(IWorkbenchPart iworkbenchpart) { }
			public void partDeactivated(IWorkbenchPart iworkbenchpart) { }
			public void partClosed(IWorkbenchPart iworkbenchpart) {
				// Only editor parts are checked; when closing one leaves the active page with no
				// active editor, the editor area is hidden so the views fill the window.
				if (iworkbenchpart instanceof EditorPart) {
					if (window != null && window.getActivePage() != null) {
						if (window.getActivePage().getActiveEditor() == null) {
							window.getActivePage().setEditorAreaVisible(false);
						}
					}					
				}
			}
			public void partBroughtToTop(IWorkbenchPart iworkbenchpart) { }
			public void partActivated(IWorkbenchPart iworkbenchpart) { }
			
		});

	}

}
