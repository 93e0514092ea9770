/*
 * Opens the graph view in the active workbench page and fills it from the command's parameters.
 * The handler is always enabled and handled, and its listener methods do nothing, so the framework
 * never hears of enablement changes from it.
 */
package com.allenex.infusion.handlers.graphViewer;

import com.allenex.infusion.views.graph.GraphView;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenGraphViewer implements IHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// get the current active window
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();

		// Show the view.
		GraphView viewPart = (GraphView) page
				.findView("com.allenex.infusion.gui.views.GraphView");
		try {
			viewPart = (GraphView) page
					.showView("com.allenex.infusion.gui.views.GraphView", null, IWorkbenchPage.VIEW_ACTIVATE);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		if (viewPart != null) {
			// The entity, group and relation name arrive as command parameters under the three
			// keys below; a key that is absent gives null for that argument.
			Map parameters = event.getParameters();

			viewPart.update(
					(AbstractEntityInterface) parameters
							.get("com.allenex.infusion.ui.opengraphlink.parameter.entity"),
					(GroupEntity) parameters
							.get("com.allenex.infusion.ui.opengraphlink.parameter.group"),
					(String) parameters
							.get("com.allenex.infusion.ui.opengraphlink.parameter.relation"));

		}

		return null;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isHandled() {
		return true;
	}

	public void addHandlerListener(IHandlerListener handlerListener) {

	}

	public void dispose() {

	}

	public void removeHandlerListener(IHandlerListener handlerListener) {

	}

}
