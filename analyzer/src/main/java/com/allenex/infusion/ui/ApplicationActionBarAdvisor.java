/*
 * Builds the window's menu bar. makeActions creates and registers the reset-perspective, help and
 * about actions, and fillMenuBar places them, so makeActions must run first or the help menu would
 * receive null actions. The bar holds a File menu, an "additions" group marker and a Help menu
 * with about, contents, search and dynamic help. finished shows or hides the exportMse item after
 * a project load.
 */
package com.allenex.infusion.ui;

import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.util.DefaultModelRepository;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Advises the JFace action bars.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor implements
		ILoadProjectListener {
	private ActionContributionItem exportMse; 
	private ActionFactory.IWorkbenchAction aboutAction;
	
	// help items
	private ActionFactory.IWorkbenchAction showHelpAction;
	private ActionFactory.IWorkbenchAction searchHelpAction;
	private ActionFactory.IWorkbenchAction dynamicHelpAction;

	/**
	 * Construct an ActionBarAdvisor with the given action bar configurer.
	 * 
	 * @param configurer
	 *            the action bar configurer
	 */
	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * Create the actions for the window menu
	 * 
	 * @param window
	 *            the window
	 */
	protected void makeActions(final IWorkbenchWindow window) {
		// The reset-perspective action is registered but is not kept in a field and is not added
		// to any menu built here.
		this.register(ActionFactory.RESET_PERSPECTIVE.create(window));
		
		showHelpAction = ActionFactory.HELP_CONTENTS.create(window);
		register(showHelpAction);

		searchHelpAction = ActionFactory.HELP_SEARCH.create(window);
		register(searchHelpAction);

		dynamicHelpAction = ActionFactory.DYNAMIC_HELP.create(window);
		register(dynamicHelpAction);
	       
		this.aboutAction = ActionFactory.ABOUT.create(window);
		this.register(this.aboutAction);

	}

	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager fileMenu = new MenuManager("&File", "file");

		// Help menu
		final String helpId = "help";
		MenuManager helpMenu = new MenuManager("&Help", helpId);
		final String addId = "additions";

		// The "file" and "additions" markers give other contributions named insertion points
		// before and after the File menu.
		menuBar.add(new GroupMarker("file"));
		menuBar.add(fileMenu);
		menuBar.add(new GroupMarker(addId));
		menuBar.add(helpMenu);

		helpMenu.add(this.aboutAction);
		helpMenu.add(showHelpAction);
		helpMenu.add(searchHelpAction);
		helpMenu.add(dynamicHelpAction);
		
	}

	public void finished(com.allenex.memoria.core.System system, String name, long timeStamp,
			IStatus status) {
		// The item is visible only for a non-null system whose load status equals Status.OK_STATUS
		// and whose repository is not Java; every other case, including a failed load, hides it.
		if (system != null && (status.equals(Status.OK_STATUS)
				&& !DefaultModelRepository.getModelRepository().isJava())) {
			this.exportMse.setVisible(true);
		} else {
			this.exportMse.setVisible(false);
		}

	}
}
