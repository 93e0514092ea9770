package com.allenex.infusion.views;

import com.allenex.commons.ui.util.SnapshotsUtil;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Lets the user pick one snapshot (.result file), listed as "name   (date)".
 */
public class ResultsSelectionDialog extends ListDialog {

    public ResultsSelectionDialog(Shell parent, ArrayList<File> snapshots) {
	super(parent);
	setContentProvider(ArrayContentProvider.getInstance());
	setLabelProvider(new LabelProvider() {
	    @Override
	    public String getText(Object element) {
		String text = SnapshotsUtil.parseText((File) element);
		return text.length() > 0 ? text : ((File) element).getName();
	    }
	});
	setInput(snapshots);
	setMessage("Snapshots:");
	if (!snapshots.isEmpty()) {
	    setInitialSelections(new Object[] { snapshots.get(0) });
	}
    }

    /** The chosen snapshot file, or null when nothing was chosen. */
    public Object getSelectedElement() {
	Object[] result = getResult();
	return result == null || result.length == 0 ? null : result[0];
    }
}
