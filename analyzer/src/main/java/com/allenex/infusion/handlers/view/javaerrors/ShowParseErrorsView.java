/*
 * Offers a command that runs an incremental workspace build and then opens the Problems view,
 * gated by a command-line switch and by the result of the last project load. The constructor reads
 * the switch once and registers with LoaderListener. finished stores the load status and pushes
 * the enabled state through setBaseEnabled. isEnabled recomputes that state from the same stored
 * status, the loaded system and Semaphore.
 */
package com.allenex.infusion.handlers.view.javaerrors;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.util.DefaultModelRepository;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.GlobalBuildAction;

public class ShowParseErrorsView extends AbstractHandler implements ILoadProjectListener
{
	/**
	 * Last status passed to finished; it stays null until then, which keeps isEnabled false.
	 */
	private Object status;
	private boolean itIsEnabled;

	
	public static final String ENABLE_WARNINGS_VIEW_COMMANDLINE_ARGUMENT = "-enableWarnings";

	public ShowParseErrorsView()
	{
		super();
	
		LoaderListener.addListener(this);
		
		String[] applicationArgs = Platform.getApplicationArgs();
		itIsEnabled = false;		
		// Stops one short of the end because the flag needs a following value: "-enableWarnings
		// true" enables the command, while "-enableWarnings false" or the flag given as the last
		// argument leaves it off.
		for (int i = 0; i < applicationArgs.length - 1; ++i)
		{
			if (applicationArgs[i].equals(ENABLE_WARNINGS_VIEW_COMMANDLINE_ARGUMENT) && 
				applicationArgs[i + 1].equals("true"))
			{
				itIsEnabled = true;
			}			
		}
	}
	
	@SuppressWarnings("deprecation")
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		
		GlobalBuildAction action =
		    new GlobalBuildAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), IncrementalProjectBuilder.INCREMENTAL_BUILD);
		action.doBuild();
		
    	IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    	try {
			activePage.showView("org.eclipse.ui.views.ProblemView");

		} catch (PartInitException e) {
			e.printStackTrace();
		}

	  return null;
	}
	
	public boolean isEnabled()
	{
		if (Semaphore.isRedLight())
		{
			return false;
		}
		if (itIsEnabled)
		{
			if (!(DefaultModelRepository.getModelRepository().getSystem() == null) &&
			    Status.OK_STATUS.equals(status))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}	
	}
	
	public void finished(com.allenex.memoria.core.System system, String name, long time, IStatus s)
	{
		status = s;
		
		// Needs both a successful load and the command-line switch; any other status disables the
		// command.
		if (status.equals(Status.OK_STATUS) && itIsEnabled)
		{
			setBaseEnabled(true);
		}
		else
		{
			setBaseEnabled(false);
		}
	}
}
