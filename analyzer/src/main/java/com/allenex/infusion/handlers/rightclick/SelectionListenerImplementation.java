/*
 * Opens the summary view and moves it to a given entity and page, acting either as a JFace action
 * or as an SWT selection listener; run and widgetSelected both call execute.
 */
package com.allenex.infusion.handlers.rightclick;

import com.allenex.commons.views.summary.SummaryView;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SelectionListenerImplementation extends Action implements SelectionListener {
  private final AbstractEntityInterface entity;
  /**
   * Page name passed on unchanged to SummaryView.navigateTo.
   */
  private final String pagename;

  public SelectionListenerImplementation(AbstractEntityInterface entity, String pagename) {
    super();
    this.entity = entity;
    this.pagename = pagename;
  }

  @Override
  public void run() {
    execute();
  }

  public void widgetSelected(SelectionEvent e) {
    execute();
  }

  public void widgetDefaultSelected(SelectionEvent e) {
  }

  public void execute() {
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    IWorkbenchPage page = window.getActivePage();
    try {
      // The first showView opens the view so findView can return it; after navigating, showView
      // brings the view forward again. A CoreException is only printed.
      page.showView("com.allenex.commons.summaryview");
      IViewPart part = page.findView("com.allenex.commons.summaryview");
      // If the found part is not a SummaryView, no navigation happens.
      if (part instanceof SummaryView) {
        SummaryView view = (SummaryView) part;
        view.navigateTo(entity, pagename);
        page.showView("com.allenex.commons.summaryview");
      }
    } catch (CoreException exc) {
      exc.printStackTrace();
    }
  }



}
