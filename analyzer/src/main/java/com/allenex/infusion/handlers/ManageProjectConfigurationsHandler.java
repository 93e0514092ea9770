/*
 * Opens the project configuration manager dialog on the active shell, but only when
 * QMUtil.checkQMFiles returns true for that shell. The command is disabled while the job manager
 * holds any job of the "load job" family.
 */
package com.allenex.infusion.handlers;

import com.allenex.infusion.configurations.ProjectConfigurationManager;
import com.allenex.infusion.intro.QMUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ManageProjectConfigurationsHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = HandlerUtil.getActiveShell(event);
		if(QMUtil.checkQMFiles(shell)) {	
			ProjectConfigurationManager projectConfigurationManager = new ProjectConfigurationManager(shell);
			projectConfigurationManager.open();
		}
		
		return null;
	}
	
	@Override
	public boolean isEnabled() {
		// find returns the jobs that belong to the given family; a non-empty result means such a
		// job is present, so configurations cannot be managed during it.
		if (Job.getJobManager().find("load job").length > 0)
			return false;
			
		return true;
	}
}
