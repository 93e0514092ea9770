// Stand-in for CDT UI's org.eclipse.cdt.internal.ui.editor.CSourceViewer: a projection-capable source viewer
// for C/C++ text; colouring comes from the configuration it is given.
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.widgets.Composite;

public class CSourceViewer extends ProjectionViewer {

	/**
	 * @param store not used: font and colours are set by the view that owns the viewer
	 */
	public CSourceViewer(Composite parent, IVerticalRuler verticalRuler, IOverviewRuler overviewRuler,
			boolean showsAnnotationOverview, int styles, IPreferenceStore store) {
		super(parent, verticalRuler, overviewRuler, showsAnnotationOverview, styles);
	}
}
