/*
 * Opens the alpha scale dialog, and enables that command only for a loaded C++ system whose last
 * project load finished with OK status. The handler registers itself with LoaderListener when
 * constructed. finished stores each reported load status, and isEnabled then reads it.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.alpha.slider.AlphaScaleDialog;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.util.DefaultModelRepository;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for the ADJUST ALPHA button
 * 
 */
public class AdjustAlphaHandler extends AbstractHandler implements IHandler, ILoadProjectListener {

    /**
     * Starts as CANCEL, so the command stays disabled until a load reports OK; any status other
     * than OK_STATUS keeps it disabled.
     */
    private IStatus status = Status.CANCEL_STATUS;

    /**
     * Default constructor
     * 
     */
    public AdjustAlphaHandler() {
        // Registering in the constructor means each new instance receives later load results
        // through finished.
        LoaderListener.addListener(this);
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        new AlphaScaleDialog(HandlerUtil.getActiveShell(event)).open();
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        // A red Semaphore disables the command before any repository checks run.
        if (Semaphore.isRedLight())
            return false;
        // All three conditions must hold: a system is loaded, the stored status equals OK_STATUS,
        // and the repository is C++.
        if (DefaultModelRepository.getModelRepository().getSystem() != null && status.equals(Status.OK_STATUS)
            && DefaultModelRepository.getModelRepository().isCpp())
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see com.allenex.infusion.gui.loadlistener.ILoadProjectListener#finished(com.allenex.memoria.core.System, java.lang.String, long, org.eclipse.core.runtime.IStatus)
     */
    public void finished(com.allenex.memoria.core.System system, String name, long time, IStatus status) {
        this.status = status;
    }
}
