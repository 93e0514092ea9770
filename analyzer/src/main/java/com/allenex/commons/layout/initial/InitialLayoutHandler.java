/*
 * Command handler that puts the workbench back into its starting layout. It first runs the
 * platform's reset-perspective command in the active window. When a system model is loaded, it
 * then calls PerspectiveManager.backToSquareOne with that system and a new ScreenLinkVisitor.
 * Command errors are printed and swallowed, and the handler is enabled whenever the semaphore is
 * not red.
 */
package com.allenex.commons.layout.initial;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.gui.ui.browser.links.ScreenLinkVisitor;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.views.PerspectiveManager;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.IHandlerService;

public class InitialLayoutHandler implements IHandler {

	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {
	
		
	}

	@Override
	public void dispose() {
	
		
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IHandlerService handlerService = (IHandlerService) HandlerUtil
				.getActiveWorkbenchWindow(event).getService(
						IHandlerService.class);
		try {
			// The reset runs first; running it after backToSquareOne would lay the default layout
			// over whatever that call opened.
			handlerService.executeCommand(
					"org.eclipse.ui.window.resetPerspective", null);
			// With no system loaded, only the reset happens.
			if(DefaultModelRepository.getModelRepository().getSystem()!=null){
			PerspectiveManager
					.backToSquareOne(
							DefaultModelRepository.getModelRepository()
									.getSystem(), new ScreenLinkVisitor());
			}
		} catch (NotDefinedException e) {
			// Because backToSquareOne follows in the same try, it is skipped whenever the reset
			// command is undefined, disabled or not handled.
			e.printStackTrace();
		} catch (NotEnabledException e) {
			e.printStackTrace();
		} catch (NotHandledException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean isEnabled() {
		if(Semaphore.isRedLight())
			return false;
		return true;
	}

	@Override
	public boolean isHandled() {
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {
	}
}
