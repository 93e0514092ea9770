/*
 * Opens the metrics dialog for an entity taken from either the browser or the visualization,
 * chosen by the command id that triggered it. Listener methods and dispose do nothing. isEnabled
 * depends on the Semaphore and on the browser's current entity.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.ui.dialogs.MetricsDialog;
import com.allenex.commons.ui.util.ViewUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.ui.PlatformUI;

/**
 * Handler for the ESSENTIAL METRICS button
 * 
 */
public class EssentialMetricsHandler implements IHandler {

    /**
     * Default constructor
     * 
     */
    public EssentialMetricsHandler() {}

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#addHandlerListener(org.eclipse.core.commands.IHandlerListener)
     */
    public void addHandlerListener(IHandlerListener handlerListener) {}

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#dispose()
     */
    public void dispose() {}

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        AbstractEntityInterface entity = null;
        // The id picks the source: essentialmetrics reads the browser and essentialmetrics.view
        // reads the visualization; any other id leaves entity null, and no dialog opens.
        String commandID = event.getCommand().getId();
        if (commandID.equals("com.allenex.commons.essentialmetrics"))
            entity = ViewUtil.getCurrentEntityInBrowser();
        else if (commandID.equals("com.allenex.commons.essentialmetrics.view"))
            entity = ViewUtil.getCurrentEntityInVisualization();

        if (entity != null) {
            // The dialog is parented on the active workbench window's shell, not on a shell taken
            // from the event.
            MetricsDialog newMetricsDialog =
                                             new MetricsDialog(PlatformUI.getWorkbench()
                                                 .getActiveWorkbenchWindow().getShell(), entity);
            newMetricsDialog.open();
        }
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#isEnabled()
     */
    public boolean isEnabled() {
        // A red Semaphore disables the command. Otherwise only the browser entity is checked, for
        // both command ids, so the visualization variant can be enabled yet open nothing when the
        // visualization has no current entity.
        if (Semaphore.isRedLight())
            return false;
        if (ViewUtil.getCurrentEntityInBrowser() != null)
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#isHandled()
     */
    public boolean isHandled() {
        return true;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#removeHandlerListener(org.eclipse.core.commands.IHandlerListener)
     */
    public void removeHandlerListener(IHandlerListener handlerListener) {}
}
