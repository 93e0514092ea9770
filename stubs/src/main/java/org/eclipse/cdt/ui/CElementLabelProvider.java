// Stand-in for CDT UI's org.eclipse.cdt.ui.CElementLabelProvider: images for C/C++ model elements, taken from
// the workbench's shared images (folders for projects and containers, files for translation units, a generic
// element image for the rest).
package org.eclipse.cdt.ui;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class CElementLabelProvider extends LabelProvider {

	@Override
	public Image getImage(Object element) {
		if (!(element instanceof ICElement))
			return null;
		String key;
		switch (((ICElement) element).getElementType()) {
		case ICElement.C_PROJECT:
		case ICElement.C_CCONTAINER:
			key = ISharedImages.IMG_OBJ_FOLDER;
			break;
		case ICElement.C_UNIT:
			key = ISharedImages.IMG_OBJ_FILE;
			break;
		default:
			key = ISharedImages.IMG_OBJ_ELEMENT;
		}
		return PlatformUI.getWorkbench().getSharedImages().getImage(key);
	}

}
