/*
 * Exports the loaded system to an MSE 2.1 file chosen in a save dialog, running
 * FAMIX21MSEExporterTool in a background job. The handler registers with LoaderListener at
 * construction, and finished records the latest load status. Both isEnabled and the job require
 * that status to be OK_STATUS. The job reads the status when it runs, not when it is scheduled.
 */
package com.allenex.infusion.handlers;

import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.plugins.tools.FAMIX21MSEExporterTool;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.orion.OrionRuntime;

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

/**
 * Handler for the EXPORT MSE 2.1 button
 */
public class ExportMSE21 extends AbstractHandler implements IHandler, ILoadProjectListener {

    /**
     * Starts as CANCEL, so the export stays disabled, and the job skips exporting, until a load
     * reports OK.
     */
    private IStatus status = Status.CANCEL_STATUS;

    /**
     * Default constructor
     * 
     */
    public ExportMSE21() {
        LoaderListener.addListener(this);
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        try {
            // Declared final because the anonymous Job below captures them; files carries the
            // single target name into runEntityTool.
            final FAMIX21MSEExporterTool famix = new FAMIX21MSEExporterTool();
            final ArrayList<String> files = new ArrayList<String>();
            FileDialog dialog = new FileDialog(Display.getDefault().getActiveShell(), SWT.SAVE);
            dialog.setFilterExtensions(new String[]{ "*.mse" });
            // open is null when the user cancels the dialog, and then no job is created.
            final String open = dialog.open();
            if (open != null) {
                Job enhancer = new Job("Exporting to MSE 2.1 ...") {

                    @Override
                    protected IStatus run(IProgressMonitor monitor) {
                        try {
                            // A total of -1 is IProgressMonitor.UNKNOWN, which gives an
                            // indeterminate progress display.
                            monitor.beginTask("Exporting to MSE 2.1 file " + open, -1);

                            String fileName = open;
                            if (fileName != null) {
                                // The suffix check is case-sensitive: out becomes out.mse, while
                                // out.MSE becomes out.MSE.mse.
                                if (!fileName.endsWith(".mse")) {
                                    fileName = fileName + ".mse";
                                }
                                files.add(fileName);

                                // If a load reports a non-OK status after the job is scheduled,
                                // the job writes nothing.
                                if (ExportMSE21.this.status.equals(Status.OK_STATUS)) {
                                    famix.runEntityTool(DefaultModelRepository.getModelRepository()
                                        .getSystem(), files);
                                }

                            }
                        } catch (Throwable e) {
                            // Any throwable from the exporter becomes an ERROR status that names
                            // the target file and carries the exception.
                            e.printStackTrace();
                            return new Status(IStatus.ERROR, ExportMSE21.class.getName(),
                                "Exporting to MSE 2.1 file " + open + " failed", e);
                        }
                        // Returns OK even when the export was skipped. A failed export returns an
                        // error status.
                        return Status.OK_STATUS;
                    }
                };
                // schedule returns at once, so execute returns null before the export runs.
                enhancer.schedule();
            }
        } catch (Throwable e) {
            // Failures while setting up the dialog or the job are printed and swallowed; execute
            // still returns null.
            e.printStackTrace();
        }
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        // Without the CodeCity capability, the command is disabled before the system and status
        // checks run.
        if (!OrionRuntime.checkCapabilities("CodeCity"))
            return false;
        if (DefaultModelRepository.getModelRepository().getSystem() != null
            && status.equals(Status.OK_STATUS))
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see com.allenex.infusion.gui.loadlistener.ILoadProjectListener#finished(com.allenex.memoria.core.System, java.lang.String, long, org.eclipse.core.runtime.IStatus)
     */
    public void finished(com.allenex.memoria.core.System system, String input, long time, IStatus status) {
        // Each load result replaces the stored status, so only the latest load decides enablement.
        this.status = status;
    }
}
