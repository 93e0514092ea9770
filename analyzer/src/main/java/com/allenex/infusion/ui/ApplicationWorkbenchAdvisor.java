package com.allenex.infusion.ui;

import org.eclipse.core.commands.Command;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Opens windows with ApplicationWorkbenchWindowAdvisor on the analysis perspective.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	private static final String PERSPECTIVE_ID = "com.allenex.commons.perspective.Perspective";

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

	/**
	 * Many handlers register as load listeners in their constructors, and the workbench creates a
	 * declared handler only when its enablement is first asked. Asking once for every command of
	 * the program creates them before the first analysis, so none misses its end.
	 */
	public void postStartup() {
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
		for (Command command : commandService.getDefinedCommands()) {
			if (command.getId().startsWith("com.allenex.")) {
				command.setEnabled(handlerService.getCurrentState());
			}
		}
	}
}
