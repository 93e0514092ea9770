/*
 * Exports the loaded model system to an MSE 3.0 file that the user picks, running the export in a
 * background Eclipse Job. The constructor registers the handler with LoaderListener, and
 * finished(...) stores the status of the most recent load. isEnabled and the job both check that
 * status, so export is offered and performed only after a load whose status equals OK_STATUS.
 */
package com.allenex.infusion.handlers;

import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.plugins.tools.FAMIX30MSEExporterTool;
import com.allenex.infusion.util.DefaultModelRepository;

import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class ExportMSE3 extends AbstractHandler implements IHandler, ILoadProjectListener {

	/**
	 * Starts as CANCEL_STATUS, so the command stays disabled until a load reports its status
	 * through finished.
	 */
	private IStatus status = Status.CANCEL_STATUS;
	
	public ExportMSE3() {
		super();

		// Registering here is what makes finished receive load results; without it status would
		// stay CANCEL_STATUS and export would never enable.
		LoaderListener.addListener(this);
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {
			final FAMIX30MSEExporterTool famix = new FAMIX30MSEExporterTool();

			final ArrayList<String> files = new ArrayList<String>();

			FileDialog fdialog = new FileDialog( Display.getDefault().getActiveShell(), SWT.SAVE );
			fdialog.setFilterExtensions( new String [] { "*.mse" } );
			// The dialog returns null when the user cancels, and then no job is scheduled.
			final String open = fdialog.open();
			if (open!=null) {
				new Job("Exporting to MSE 3.0 ..."){
					@Override
					protected IStatus run(IProgressMonitor monitor) {
						try {
							monitor.beginTask("Exporting to MSE 3.0 file " + open, IProgressMonitor.UNKNOWN);
							String mseFile = open;
							if (mseFile!=null){
								// A name without the extension gets it appended, so "model"
								// becomes "model.mse", while "model.mse" is kept as is.
								if (!mseFile.endsWith(".mse"))
									mseFile+=".mse";
								files.add(mseFile);
								// The status is checked again when the job runs because a newer
								// load may have replaced it since the click; if it is not OK, the
								// job ends with OK_STATUS without writing anything.
								if (ExportMSE3.this.status.equals(Status.OK_STATUS))
									famix.runEntityTool(DefaultModelRepository.getModelRepository().getSystem(), files);
							}
						} catch (Throwable t){
							t.printStackTrace();
							// An ERROR status carrying the throwable lets the Job framework report
							// the failed export instead of treating it as success.
							return new Status(IStatus.ERROR, ExportMSE3.class.getName(),
									"MSE 3.0 export to " + open + " failed", t);
						}
						
						return Status.OK_STATUS;
					}
					
				}.schedule();
			} 
		} catch (Throwable t){
			t.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean isEnabled() {
		if (DefaultModelRepository.getModelRepository().getSystem() != null &&
				status.equals(Status.OK_STATUS)) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public void finished(com.allenex.memoria.core.System system, String loadPath, long time,
			IStatus status) {
		this.status = status;
	}
}
