/*
 * A read-only Java compilation-unit editor: it reports itself as not editable, creates no actions,
 * and its save does nothing.
 */
package com.allenex.infusion.ui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;

public class DummyEditor extends CompilationUnitEditor {

	@Override
	public boolean isEditable() {
		return false;
	}
	
	@Override
	protected void createActions() {
	}
	
	@Override
	public void doSave(IProgressMonitor progressMonitor) {
	}
}
