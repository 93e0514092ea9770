package com.allenex.infusion.configurations;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.core.model.Project;
import com.allenex.core.model.ProjectType;
import com.allenex.metameta.metamodel.Languages;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * Labels types by language name and projects by projectName(); anything else gets null.
 */
final class RunConfigurationsLabelProvider implements ILabelProvider {
	public void removeListener(ILabelProviderListener listener) {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void dispose() {
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public String getText(Object element) {
		if (element instanceof ProjectType) {
			return ((ProjectType) element).getLanguageName();
		} else if (element instanceof Project) {
			return ((Project) element).projectName();
		}

		return null;
	}

	/**
	 * Only Java, C and C++ types get an icon; other types and projects get null. Each call creates
	 * a new Image.
	 */
	public Image getImage(Object element) {
		if (element instanceof ProjectType) {
			if (((ProjectType) element).getLanguageName().equals(
					Languages.TYPE_JAVA.getName())) {
				return ImageUtil.getImageDescriptor("16886.newjprj_wiz.png").createImage();
			}
			if (((ProjectType) element).getLanguageName().equals(
					Languages.TYPE_C.getName())) {
				return ImageUtil.getImageDescriptor("newmngc_app.gif").createImage();
			}
			if (((ProjectType) element).getLanguageName().equals(
					Languages.TYPE_CPP.getName())) {
				return ImageUtil.getImageDescriptor("newmngcc_app.gif").createImage();
			}
		}
		return null;
	}
}
