/*
 * Command handler that opens the project information dialog with the source path and load time
 * recorded from the most recent load notification. It registers itself as a load listener on
 * construction. It stays disabled until a system is present and the last reported load status
 * equals OK_STATUS.
 */
package com.allenex.commons.handlers;

import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.System;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.handlers.HandlerUtil;

public class ShowProjectInformationHandler extends AbstractHandler implements IHandler, ILoadProjectListener 
{
	private IStatus status;
	private String location;
	private long loadTime;

	public ShowProjectInformationHandler()
	{
		LoaderListener.addListener(this);
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		ProjectInformationDialog dialog = new ProjectInformationDialog(HandlerUtil.getActiveShell(event), location, loadTime);
		dialog.open();
		return null;
	}

	@Override
	public void finished(System loadedSystem, String sourcePath, long loadTime, IStatus status) 
	{
		this.location = sourcePath;
		this.loadTime = loadTime;
		this.status = status;
	}
	
	@Override
	public boolean isEnabled() 
	{
		if ( DefaultModelRepository.getModelRepository().getSystem() == null ) return false;
		// A null status means no load has reported to this handler yet; any status other than
		// OK_STATUS also keeps the command disabled.
		if ( status == null || ! status.equals(Status.OK_STATUS) ) return false;
		return true;
	}
}
