/*
 * Opens the new project window, parented on the active shell, for the language named by the
 * command's analyze.language parameter.
 */
package com.allenex.infusion.handlers;

import com.allenex.infusion.configurations.NewProjectWindow;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for the ANALYZE button
 * 
 */
public class AnalyzeProject extends AbstractHandler {

    /**
     * Default constructor
     * 
     */
    public AnalyzeProject() {}

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // ExecutionEvent.getParameter returns null when the command runs without this parameter,
        // and that null is passed to the window as the language.
        String language = event.getParameter("com.allenex.menu.dynamic.project.analyze.language");
        new NewProjectWindow(HandlerUtil.getActiveShell(event), language).open();
        return null;
    }
}
