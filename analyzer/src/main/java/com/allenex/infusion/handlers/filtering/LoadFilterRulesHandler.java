/*
 * Imports a rules file chosen in an SWT open dialog into the loaded system's project as rules.ign.
 * It then schedules IgnoreJobWithBrowserRefresh so that the copied rules are applied. The project
 * is found by matching its name to the system in DefaultModelRepository. The handler is enabled
 * only when no red light is set and a system is loaded.
 */
package com.allenex.infusion.handlers.filtering;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.util.DefaultModelRepository;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class LoadFilterRulesHandler extends AbstractHandler implements IHandler, ILoadProjectListener
{
	private IStatus status = Status.CANCEL_STATUS;
	

	public LoadFilterRulesHandler() 
	{
		// Registering here lets LoaderListener call finished after each project load.
		LoaderListener.addListener(this);
	}

	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		Shell shell = Display.getDefault().getActiveShell();
		FileDialog loadFileDialog = new FileDialog(shell,SWT.OPEN);
		
		// The filter only narrows what the dialog lists, so a path typed by hand need not end in
		// .ign and is read as given.
		loadFileDialog.setFilterExtensions(new String[] {"*.ign"});
		String selectedFilePath = loadFileDialog.open();
		
		// open returns null when the dialog is cancelled, which leaves the project untouched.
		if(selectedFilePath != null){
			try {
				File sourceFile = new File(selectedFilePath);
				

				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
				IProject project = null;
				
				for (IProject p : projects)
				{
					if (p.getName().equals(
						DefaultModelRepository.getModelRepository().getSystem().getName()))
					{
						project = p;
					}
				}
				
				// If no project has the system's name, the command ends before anything is read.
				if (project == null) return null;
					
				
				IFile projectFile = project.getFile("rules.ign");
				// The picked file is read whole first, so a read failure changes nothing and picking the
				// project's own rules.ign does not empty it. An existing file gets its contents
				// replaced, because IFile.create fails when the resource already exists.
				byte[] rules = Files.readAllBytes(sourceFile.toPath());
				if(projectFile.exists()){
					projectFile.setContents(new ByteArrayInputStream(rules), true, true, new NullProgressMonitor());
				} else {
					projectFile.create(new ByteArrayInputStream(rules), true, new NullProgressMonitor());
				}
				
				// The job is scheduled only after the write succeeds. An IOException or
				// CoreException above jumps to the catch blocks and skips it.
				Job job = new IgnoreJobWithBrowserRefresh("Apply filter rules");
				job.setUser(true);
				job.schedule();
				
				
			} catch (IOException e) {
				// Failures are only printed as stack traces; the user sees no dialog, and execute
				// still returns null.
				e.printStackTrace();
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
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
	
	public void finished(com.allenex.memoria.core.System system, String loadedFrom, long loadingTime, IStatus loadingStatus) 
	{
		this.status = loadingStatus;
	}




}
