/*
 * Opens the source code of an entity through ShowSourceCode, choosing the entity by command id.
 * The summary command takes the browser's current entity, and the view command takes the entity
 * selected in the event. Enablement depends only on the Semaphore and the browser's entity.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.ui.util.ViewUtil;
import com.allenex.infusion.handlers.rightclick.ShowSourceCode;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;

public class ShowSource implements IHandler {

	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		AbstractEntityInterface currentEntity = null;
		String commandID = event.getCommand().getId();
		// Any other command id, or no current entity, leaves execute as a no-op.
		if (commandID.equals("com.allenex.gui.source.show.summary")) {
			currentEntity = ViewUtil.getCurrentEntityInBrowser();
		} else if (commandID.equals("com.allenex.gui.source.show.view")) {
			currentEntity = ViewUtil.getCurrentSelectedEntity(event);
		}
		
		if (currentEntity != null) {		     
			(new ShowSourceCode(currentEntity)).execute(true, false);
		}

		return null;
	}

	@Override
	public boolean isEnabled() {
		if (Semaphore.isRedLight())
			return false;

		// The view command is also enabled or disabled by the browser entity, not by the selection
		// in the event.
		AbstractEntityInterface currentEntity = ViewUtil.getCurrentEntityInBrowser();
		return (currentEntity == null ? false : true);
	}

	@Override
	public boolean isHandled() {
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {
	}

}
