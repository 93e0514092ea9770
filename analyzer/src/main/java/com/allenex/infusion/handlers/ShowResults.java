/*
 * Lets the user choose a saved snapshot in a dialog and loads it. It makes sure the snapshots
 * folder exists, gets the ordered snapshot list from SnapshotsUtil and shows it in a
 * ResultsSelectionDialog. The chosen file's modification time is set to now, and its absolute path
 * is passed to LoadSnaspshot.launchResultLoading.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.ui.util.SnapshotsUtil;
import com.allenex.infusion.views.ResultsSelectionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

public class ShowResults extends AbstractHandler {

	@SuppressWarnings("unchecked")
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Creating the folder first means the snapshot listing has a directory to read even before
		// any snapshot has been saved.
		SnapshotsUtil.getSnapshotsFolder().mkdirs();
		File[] files = SnapshotsUtil.getOrderedListOfSnapshots();

		// The array is copied into an ArrayList because the dialog constructor takes that type.
		ArrayList<File> files2 = new ArrayList<File>(Arrays.asList(files));

		ResultsSelectionDialog lsd = new ResultsSelectionDialog(Display.getCurrent().getActiveShell(),
				files2);

		lsd.setTitle("Select snapshot to load");

		// Cancelling, an empty selection or a selection that is not a File all end without loading
		// anything.
		if (lsd.open() == Dialog.OK) {
			Object folderDate = lsd.getSelectedElement();
			if (folderDate != null) {
				if(folderDate instanceof File) {
					File selectedSnapshot = (File) folderDate;
					// set the modification date of the loaded snapshot to the current time
					selectedSnapshot.setLastModified(new Date().getTime());
					
					LoadSnaspshot loadSnaspshot = new LoadSnaspshot();
					
					// A RuntimeException from a failed load passes out of execute unwrapped.
					loadSnaspshot.launchResultLoading(selectedSnapshot.getAbsolutePath());
				}
			}
		}
		return null;
	}

}
