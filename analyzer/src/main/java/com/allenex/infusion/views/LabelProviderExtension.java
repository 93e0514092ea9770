/*
 * Label provider that names File elements through SnapshotsUtil.parseText and leaves all other
 * elements to the default LabelProvider text.
 */
package com.allenex.infusion.views;

import com.allenex.commons.ui.util.SnapshotsUtil;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;

public final class LabelProviderExtension extends LabelProvider {
    /**
     * Returns the string name associated with element.
     */
    public String getText(Object element) {
	if (element instanceof File) {
	    return SnapshotsUtil.parseText((File) element);
	} else {
	    return super.getText(element);
	}
    }
}
