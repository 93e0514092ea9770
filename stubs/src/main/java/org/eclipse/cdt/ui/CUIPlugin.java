// Stand-in for CDT UI's org.eclipse.cdt.ui.CUIPlugin: the few shared services of the C/C++ UI the source view
// and the icon repository use (preferences, text tools, image registry). Not a bundle activator.
package org.eclipse.cdt.ui;

import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.ui.editors.text.EditorsUI;

public final class CUIPlugin {

	private static final CUIPlugin DEFAULT = new CUIPlugin();

	private CTextTools textTools;

	private CUIPlugin() {
	}

	public static CUIPlugin getDefault() {
		return DEFAULT;
	}

	/** The text-editor preferences (colours, fonts) the C/C++ viewers follow. */
	public IPreferenceStore getCombinedPreferenceStore() {
		return EditorsUI.getPreferenceStore();
	}

	public synchronized CTextTools getTextTools() {
		if (textTools == null)
			textTools = new CTextTools();
		return textTools;
	}

	/** The registry C/C++ element images live in; must be called on the display thread. */
	public static ImageRegistry getImageDescriptorRegistry() {
		return JFaceResources.getImageRegistry();
	}
}
