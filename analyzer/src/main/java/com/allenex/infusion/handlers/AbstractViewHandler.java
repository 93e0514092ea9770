/*
 * Base for command handlers that only need execute: listener registration and dispose do nothing,
 * and the handler always reports itself as handled and enabled.
 */
package com.allenex.infusion.handlers;

import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;

public abstract class AbstractViewHandler implements IHandler {

	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean isHandled() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {

	}
}
