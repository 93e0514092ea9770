/*
 * Exports the loaded system's rules.ign to a file chosen in an SWT save dialog, copying the
 * workspace file's contents byte for byte. The project is found by matching its name to the system
 * in DefaultModelRepository. The handler is enabled only when no red light is set and a system is
 * loaded.
 */
package com.allenex.infusion.handlers.filtering;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.util.DefaultModelRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class SaveFilterRulesHandler extends AbstractHandler implements IHandler, ILoadProjectListener
{
	private IStatus status = Status.CANCEL_STATUS;
	

	public SaveFilterRulesHandler() 
	{
		LoaderListener.addListener(this);
	}

	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		Shell shell = Display.getDefault().getActiveShell();
		FileDialog saveFileDialog = new FileDialog(shell,SWT.SAVE);
		saveFileDialog.setFilterExtensions(new String[] {"*.ign"});
		String selectedFilePath = saveFileDialog.open();
		
		if(selectedFilePath != null){
			// The extension is forced, so a chosen name of rules becomes rules.ign, while
			// rules.ign stays as it is.
			if(!selectedFilePath.endsWith(".ign")){
				selectedFilePath += ".ign";
			}
			
			try {
				File destinationFile = new File(selectedFilePath);
				// The destination is created on disk before the project is looked up, so it exists
				// even when the method returns early at the project check.
				if(!destinationFile.exists()){
					destinationFile.createNewFile();
				}
				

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
				
				if (project == null) return null;
					
					
				// getContents throws CoreException when rules.ign does not exist in the project.
				// That lands in the catch block below before any output stream is opened.
				InputStream projectFileInputStream = project.getFile("rules.ign").getContents();
				// The nested finally blocks close the output stream first and then the input
				// stream, even if a read or write throws.
				try {
				OutputStream outputStream = new FileOutputStream(destinationFile);
				try {
				int read = 0;
				byte[] bytes = new byte[1024];

				// The copy runs in 1024-byte chunks, and only the bytes actually read are written.
				// For example, a 2500-byte file goes out as 1024, 1024 and 452, and read then
				// returns -1.
				while ((read = projectFileInputStream.read(bytes)) != -1) {
					outputStream.write(bytes, 0, read);
				}
				
				outputStream.flush();
				} finally {
					outputStream.close();
				}
				} finally {
					projectFileInputStream.close();
				}
			} catch (IOException e) {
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
