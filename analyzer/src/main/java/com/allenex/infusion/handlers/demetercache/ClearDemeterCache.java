/*
 * Clears the shared ProximityComputer cache each time a project finishes loading. The constructor
 * registers the instance with LoaderListener, and finished is the callback it receives after each
 * load, so proximity results held from before the load are discarded.
 */
package com.allenex.infusion.handlers.demetercache;

import com.allenex.commons.plugins.demeterslaw.ProximityComputer;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.runtime.IStatus;

public class ClearDemeterCache implements IHandler, ILoadProjectListener
{
	public void addHandlerListener(IHandlerListener handlerListener)
	{
	}

	public void dispose()
	{
	}

	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		return null;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public boolean isHandled()
	{
		return false;
	}

	public void removeHandlerListener(IHandlerListener handlerListener)
	{
	}

	public ClearDemeterCache()
	{
		// The cache clearing depends on this call, because an instance that is never constructed
		// never receives finished.
		LoaderListener.addListener(this);
	}
	
	public void finished(com.allenex.memoria.core.System system, String loadedFrom, long loadingTime, IStatus loadingStatus) 
	{
		ProximityComputer proximityComputer = ProximityComputer.instance;
		// The cache is cleared whatever loadingStatus says, so a failed load also empties it.
		proximityComputer.clearCache();
	}
}
