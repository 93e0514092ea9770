/*
 * When the group explorer view is the active part and has a structured selection, copies the text
 * of all its items to the system clipboard; otherwise does nothing.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.views.groupexplorer.GroupExplorerView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Class that copies the items of the group explorer view to a clipboard
 * 
 */
public class CopyEntityToClipboard extends AbstractHandler {

    /**
     * Default constructor
     * 
     */
    public CopyEntityToClipboard() {}

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
            .getActivePage().getActivePart();
        // A new clipboard is created on each run and disposed before returning on every path.
        final Clipboard clipboard = new Clipboard(Display.getDefault());

        if (part instanceof GroupExplorerView) {
            GroupExplorerView view = (GroupExplorerView) part;
            ISelection selection = view.getSelection();
            // The selection only decides whether to copy; the text copied is the full result of
            // getItems, which TextTransfer requires to be a non-empty String.
            if (selection != null && selection instanceof IStructuredSelection) {

                TextTransfer textTransfer = TextTransfer.getInstance();
                clipboard.setContents(new Object[]{ view.getItems() },
                    new Transfer[]{ textTransfer });
            }
        }
        clipboard.dispose();
        return null;

    }

    @Override
    public boolean isHandled() {
        return true;
    }
}
