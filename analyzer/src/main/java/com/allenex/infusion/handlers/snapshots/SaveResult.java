/*
 * Saves the loaded model to a .result file that the user picks, writing it in a background job so
 * the UI is not blocked. The command is enabled only when the semaphore is not red and the model
 * repository holds a system. When the write succeeds, the job clears
 * DesignFlawIgnoreLink.needToSave; when the job is cancelled, it deletes the file it was writing.
 */
package com.allenex.infusion.handlers.snapshots;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.DesignFlawIgnoreLink;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.util.ModelUtil;

import java.io.File;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Handles the save result menu item. Will launch a dialog
 * for the user to specify the .result file to save.
 */
public class SaveResult implements IHandler, ILoadProjectListener {
	
	/**
	 * Each new handler instance registers itself as a load listener; finished is empty, so the
	 * callback has no effect here.
	 */
	public SaveResult() {
		LoaderListener.addListener(this);
	}

	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	public void dispose() {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {

		FileDialog dialog = new FileDialog(Display.getDefault()
				.getActiveShell(), SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.result" });

		final String openFile = dialog.open();
		if (openFile != null) {
			Job job = new Job("Saving model to .result file ...") {
				// Stays null until run reaches the file step, so cancelling before the job starts
				// deletes nothing.
				private String path = null;

				protected IStatus run(IProgressMonitor monitor) {
					// A total of -1 is IProgressMonitor.UNKNOWN, which gives an indeterminate
					// progress bar.
					monitor.beginTask("Saving model to file " + openFile, -1);

					IStatus status = Status.OK_STATUS;
					String fileName = openFile;
					if (fileName != null) {

						// For example, a chosen name "model" becomes "model.result", while
						// "model.result" is left as it is.
						if (!fileName.endsWith(".result")) {
							fileName = fileName + ".result";
						}
						this.path = fileName;

						ModelUtil util = new ModelUtil();
						status = util.createResultFile(fileName);

						// The flag is cleared only when createResultFile returns an OK status.
						if (status.isOK()) {
							DesignFlawIgnoreLink.needToSave = false;
						}
					}


					return status;
				}
				
				@Override
				protected void canceling() {
					super.canceling();
					
					// remove the partially written file
					if (this.path != null) {
						File partialFile = new File(this.path);
						if (partialFile.exists()) {
							partialFile.delete();
						}
					}
				}

			};

			job.schedule();

		}

		return null;
	}

	public boolean isEnabled() {

		// The red light takes precedence: while it is on, the command is disabled even if a system
		// is loaded.
		if (Semaphore.isRedLight())
			return false;

		DefaultModelRepository dmr = DefaultModelRepository
				.getModelRepository();
		if (dmr.getSystem() != null)
			return true;
		return false;
	}

	public boolean isHandled() {
		return true;
	}

	public void removeHandlerListener(IHandlerListener handlerListener) {
	}

	public void finished(com.allenex.memoria.core.System system, String name, long timeStamp,
			IStatus status) {
	}
}
