/*
 * View that shows a text comparison inside a page book. createPartControl must run first, because
 * setInput builds its comparison control into that page book. Each setInput call builds a
 * CompareInput from four strings and computes it with a no-op progress monitor. It then replaces
 * the previously shown control with the new one.
 */
package com.allenex.infusion.views;

import com.allenex.infusion.views.compare.CompareInput;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.ViewPart;

public class InfusionCompareView extends ViewPart {
    private CompareEditorInput fCompareEditorInput;
    private PageBook fPageBook;
    private Control fControl;
    static final public String ID = "com.allenex.infusion.compareview";

    @Override
    public void createPartControl(Composite parent) {
	fPageBook = new PageBook(parent, SWT.NONE);
    }

    @Override
    public void setFocus() {
    }

    public void setInput(String src, String tgt, String l, String c) {
	fCompareEditorInput = new CompareInput(src, tgt, l, c);
	try {
	    // Exceptions from computing the comparison are only printed, and the method still goes on
	    // to build contents from the input.
	    fCompareEditorInput.run(new NullProgressMonitor());
	} catch (InterruptedException e) {
	    e.printStackTrace();
	} catch (InvocationTargetException e) {
	    e.printStackTrace();
	}
	// Disposing the old control keeps the page book from accumulating one page per call.
	if (fControl != null && !fControl.isDisposed()) {
	    fControl.dispose();
	}
	fControl = fCompareEditorInput.createContents(fPageBook);
	fPageBook.showPage(fControl);

    }
}
