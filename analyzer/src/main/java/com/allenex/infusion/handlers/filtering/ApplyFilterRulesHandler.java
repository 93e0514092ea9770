/*
 * Command handler that reapplies the filter rules in a background job. It is enabled only when
 * Semaphore shows no red light and DefaultModelRepository holds a system. The constructor
 * registers it with LoaderListener so that finished receives each load's status.
 */
package com.allenex.infusion.handlers.filtering;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.util.DefaultModelRepository;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ApplyFilterRulesHandler extends AbstractHandler implements IHandler, ILoadProjectListener
{
	private IStatus status = Status.CANCEL_STATUS;
	

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// execute returns at once, and the filtering and view refresh run later inside
		// IgnoreJobWithBrowserRefresh. setUser(true) marks the job as user-initiated, so the
		// platform may show its progress.
		Job job = new IgnoreJobWithBrowserRefresh("Apply filter rules");
		job.setUser(true);
		job.schedule();
		return null;
	}
	

	@Override
	public boolean isEnabled()
	{
		if(Semaphore.isRedLight()){
			return false;
		}
		if(DefaultModelRepository
			.getModelRepository()
			.getSystem() == null) return false;
			return true;
	}
	
	public ApplyFilterRulesHandler() 
	{
		LoaderListener.addListener(this);
	}
	
	public void finished(com.allenex.memoria.core.System system, String loadedFrom, long loadingTime, IStatus loadingStatus) 
	{
		this.status = loadingStatus;
	}
}
