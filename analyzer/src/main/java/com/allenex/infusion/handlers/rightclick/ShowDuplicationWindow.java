/*
 * Passes two texts with their titles to the summary view for comparison when a widget is selected.
 * Each instance holds a left and right text and title, taken either from two entities or given
 * directly. widgetSelected hands all four to the view through comparatorLinkExecuted.
 */
package com.allenex.infusion.handlers.rightclick;

import com.allenex.commons.views.summary.SummaryView;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class ShowDuplicationWindow implements SelectionListener {

    private final String leftSideText;
    private final String rightSideText;
    private final String leftSideTitle;
    private final String rightSideTitle;

    /**
     * Titles come from the entities' names and texts from their "sourcecode" string property; aei1
     * fills the left side and aei2 the right.
     */
    public ShowDuplicationWindow(AbstractEntityInterface aei1, AbstractEntityInterface aei2) {
        this.leftSideTitle = aei1.getName();
        this.rightSideTitle = aei2.getName();

        this.leftSideText = aei1.getStringProperty("sourcecode");
        this.rightSideText = aei2.getStringProperty("sourcecode");
    }

    public ShowDuplicationWindow(String leftSideText, String rightSideText, String leftSideTitle, String rightSideTitle) {
        this.leftSideText = leftSideText;
        this.rightSideText = rightSideText;
        this.leftSideTitle = leftSideTitle;
        this.rightSideTitle = rightSideTitle;
    }

    public void widgetSelected(SelectionEvent e) {
        showCompareWindow();
    }

    public void widgetDefaultSelected(SelectionEvent e) {

    }

    /**
     * The view is shown first so it exists before findView looks it up. If the found part is not a
     * SummaryView, nothing is passed. It is shown again after the texts are set so it comes
     * forward with the new content. A CoreException is only printed.
     */
    private void showCompareWindow() {
        final IWorkbenchPage page = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getActivePage();

        try {
            page.showView("com.allenex.commons.summaryview");
            IViewPart viewPart = page.findView("com.allenex.commons.summaryview");
            if (viewPart instanceof SummaryView) {
                SummaryView cv = (SummaryView) viewPart;
                cv.comparatorLinkExecuted(leftSideText, rightSideText, leftSideTitle, rightSideTitle);
                page.showView("com.allenex.commons.summaryview");
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }


}
