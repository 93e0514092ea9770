/*
 * Supplies labels and icons for a viewer that lists project types and projects. getImage picks an
 * icon file name by language and hands it to getCachedImage, which fills a map keyed by that name,
 * so each icon is built lazily and shared between rows. dispose releases everything in the map;
 * listener registration is ignored.
 */
package com.allenex.infusion.configurations;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.core.model.Project;
import com.allenex.core.model.ProjectType;
import com.allenex.metameta.metamodel.Languages;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels types by language name and projects by projectName(); anything else gets null.
 */
final class RunConfigurationsLabelProvider implements ILabelProvider {
	private final Map<String, Image> images = new HashMap<String, Image>();

	/**
	 * On a miss the descriptor for the file name creates a new image that is stored, so later
	 * calls with that name return the same instance.
	 */
	private Image getCachedImage(String name) {
		Image image = images.get(name);
		if (image == null) {
			image = ImageUtil.getImageDescriptor(name).createImage();
			images.put(name, image);
		}
		return image;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public boolean isLabelProperty(Object element, String property) {
		// Returning false tells viewers that no property change needs a relabel.
		return false;
	}

	public void dispose() {
		for (Image image : images.values()) {
			image.dispose();
		}
		// Clearing the map makes a later getImage create new images instead of returning disposed
		// ones.
		images.clear();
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
	 * Only Java, C and C++ types get an icon; other types and projects get null. Images are created
	 * once and disposed with this provider.
	 */
	public Image getImage(Object element) {
		if (element instanceof ProjectType) {
			if (((ProjectType) element).getLanguageName().equals(
					Languages.TYPE_JAVA.getName())) {
				return getCachedImage("16886.newjprj_wiz.png");
			}
			if (((ProjectType) element).getLanguageName().equals(
					Languages.TYPE_C.getName())) {
				return getCachedImage("newmngc_app.gif");
			}
			if (((ProjectType) element).getLanguageName().equals(
					Languages.TYPE_CPP.getName())) {
				return getCachedImage("newmngcc_app.gif");
			}
		}
		return null;
	}
}
