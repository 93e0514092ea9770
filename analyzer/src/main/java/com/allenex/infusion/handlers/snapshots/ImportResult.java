package com.allenex.infusion.handlers.snapshots;

import com.allenex.infusion.handlers.LoadSnaspshot;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Handles the import result menu item. Will launch a
 * dialog for the user to specify the .result file to import.
 * 
 * 
 */
public class ImportResult extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {

		FileDialog dialog = new FileDialog(Display.getDefault()
				.getActiveShell(), SWT.OPEN);
		dialog.setFilterExtensions(new String[] { "*.result" });

		String openFile = dialog.open();
		// open() returns null when the dialog is cancelled, and then nothing is loaded. The filter
		// only narrows the listing; the path is passed on exactly as returned.
		if (openFile != null) {
			new LoadSnaspshot().launchResultLoading(openFile);
		}

		return null;
	}

}
