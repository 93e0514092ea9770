/*
 * Opens the loaded system's rules.ign in the editor registered as com.allenex.ignore.DSL, creating
 * the file when it is missing. The first execute that finds the project also installs a workspace
 * listener. That listener schedules IgnoreJobWithBrowserRefresh whenever the file is changed, so
 * saving the rules in the editor reapplies them. Both execute and the listener find the project by
 * matching its name to the system held in DefaultModelRepository.
 */
package com.allenex.infusion.handlers.filtering;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.util.DefaultModelRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class EditFilterRulesHandler extends AbstractHandler implements IHandler, ILoadProjectListener
{
	/**
	 * Name of the rules file at the root of the matched project; the listener compares resource
	 * deltas against this same path.
	 */
	public final static String ignorefilename = "rules.ign";
	
	private IStatus status = Status.CANCEL_STATUS;
	
	private IResourceChangeListener rulesListener;
	

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		IProject project = null;
		
		if (projects.length == 0) return null;
		
		// Projects are matched by name equality with the loaded system. If none matches, the
		// command ends before any file or listener work is done.
		for (IProject p : projects)
		{
			if (p.getName().equals(
				DefaultModelRepository.getModelRepository().getSystem().getName()))
			{
				project = p;
			}
		}
		
		if (project == null) return null;
			
		
		final IFile file = project.getFile(ignorefilename);
		
		IWorkspace workspace= ResourcesPlugin.getPlugin().getWorkspace();
		
		// The listener is created only once and then kept in rulesListener, so later executions do
		// not register it again.
		if (rulesListener == null) {
		rulesListener = new IResourceChangeListener(){

			public void resourceChanged(IResourceChangeEvent event) {
				// Only deal with POST events...

				if(event.getType() != IResourceChangeEvent.POST_CHANGE) return; 

				// Get the delta-information

				IResourceDelta delta = event.getDelta();
				

				// The project is looked up again on every event instead of being captured, so the
				// listener follows whichever system is loaded when the change happens.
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
				
				if (project == null) return;
					
				// findMember returns null when the delta does not touch rules.ign, which is how
				// unrelated workspace changes are skipped.
				IResourceDelta deltaas = delta.findMember(project.getFile(ignorefilename).getFullPath());
				

				if(deltaas == null) return;

				// Only CHANGED counts. Adding or removing the file schedules nothing, so the
				// create step in execute does not trigger a job.
				if(deltaas.getKind() == IResourceDelta.CHANGED){
					
					Job job = new IgnoreJobWithBrowserRefresh("Apply filter rules");
					job.setUser(true);
					job.schedule();
				}
				
			}
			
		};
		workspace.addResourceChangeListener(rulesListener);
		}
		
		try {
			if(file != null && file.exists())
			{
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.openEditor(new FileEditorInput(file),"com.allenex.ignore.DSL");
			}
			else if(file != null && !file.exists())
			{
				// A missing file is first created on disk through java.io. IFile.create then
				// registers it with the workspace, using that empty file as its contents, and the
				// editor is opened afterwards.
				File newfile = new File(file.getLocation().toOSString());
				boolean suc = newfile.createNewFile();
				if(suc){
					file.create(new FileInputStream(newfile), true, new NullProgressMonitor());
					
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.openEditor(new FileEditorInput(file),"com.allenex.ignore.DSL");
				}else{
					// createNewFile returns false when a file already exists at that location, and
					// in that case no editor is opened.
					System.out.println("File "+file.getLocation().toOSString()+" could not be created");
				}
			}
				
			
		} catch (PartInitException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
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
	
	public EditFilterRulesHandler() 
	{
		LoaderListener.addListener(this);
	}

	public void finished(com.allenex.memoria.core.System system, String loadedFrom, long loadingTime, IStatus loadingStatus) 
	{
		this.status = loadingStatus;
	}
}
