/*
 * Shows one entity's self-duplication chains in a group explorer view when its menu item is
 * selected. It hands the entity and its duplication list to the view, along with a hint about
 * double-clicking chains. The secondary id is always "selfDuplicationCompare", so each use reuses
 * the same view instance.
 */
package com.allenex.infusion.handlers.rightclick;

import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.duplication.DuplicationList;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SelfDuplicationChains implements SelectionListener {

  /**
   * Entity whose chains are shown; it is cast to AbstractEntity when handed to the view, so it
   * must be one.
   */
  private final AbstractEntityInterface theMethod;
  /**
   * Duplication data handed to the view together with the entity.
   */
  private final DuplicationList duplicationList;

  public SelfDuplicationChains(AbstractEntityInterface method,
      DuplicationList duplicationList) {
    this.theMethod = method;
    this.duplicationList = duplicationList;
  }

  public void widgetSelected(SelectionEvent e) {
    showSelfDuplicationChains(theMethod);
  }

  public void widgetDefaultSelected(SelectionEvent e) {
  }

  /**
   * Finds the active page of the active window and shows the group under the label "Self
   * Duplication".
   */
  private void showSelfDuplicationChains(AbstractEntityInterface aei) {
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    IWorkbenchPage page = window.getActivePage();

    showSelfDuplicationGroup(page, "Self Duplication");
  }

  private void showSelfDuplicationGroup(IWorkbenchPage page, String label) {
    try {
      // Ensure secondary id is created
      IViewPart viewPart1 =
          page.showView("com.allenex.commons.groupexplorerview", "selfDuplicationCompare",
              IWorkbenchPage.VIEW_CREATE);
      if (viewPart1 instanceof GroupExplorerView) {
        GroupExplorerView view = (GroupExplorerView) viewPart1;
        view.setLabel(label);
        view.updateWithSelfDuplication((AbstractEntity) theMethod, duplicationList,
            "Double click any duplication chain to see it marked in the source view");
        // Ensure now visible
        page.showView("com.allenex.commons.groupexplorerview", "selfDuplicationCompare",
            IWorkbenchPage.VIEW_ACTIVATE);
      }
    } catch (CoreException e1) {
      // A CoreException is only printed, and the view is left as it was.
      e1.printStackTrace();
    }
  }

}
