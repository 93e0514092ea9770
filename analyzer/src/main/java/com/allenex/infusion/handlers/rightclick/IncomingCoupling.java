/*
 * Opens an entity's incoming dependencies in a group explorer view when its menu item is selected.
 * For class and method entities it joins the groups "external caller operations" and "external
 * operations accessing data", drops duplicates, and shows the result under the secondary id
 * "incoming". Because that id is fixed, each use refreshes the same view instance. Other entity
 * types do nothing.
 */
package com.allenex.infusion.handlers.rightclick;

import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

class IncomingCoupling implements SelectionListener {
  /**
   * Entity captured when the menu item is built; its dependencies are shown when the item is
   * selected.
   */
  private final AbstractEntityInterface entity2;

  public IncomingCoupling(AbstractEntityInterface entity2) {
    this.entity2 = entity2;
  }

  public void widgetSelected(SelectionEvent e) {
    showIncomingOutgoing(entity2);
  }

  /**
   * Default selection is ignored; only widgetSelected acts.
   */
  public void widgetDefaultSelected(SelectionEvent e) {
  }

  private void showIncomingOutgoing(AbstractEntityInterface aei) {
    String entityType = aei.getEntityType().getName();
    // The check is an exact, case-sensitive match, so a type named "Class" would not qualify.
    if ((entityType.compareTo("class") == 0) || (entityType.compareTo("method") == 0)) {
      IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      IWorkbenchPage page = window.getActivePage();
      GroupEntity dependencyGroupIncoming =
          aei.getGroup("external caller operations")
              .union(aei.getGroup("external operations accessing data")).distinct();

      showGroupInOut(dependencyGroupIncoming, page, "incoming");
    }
  }

  private void showGroupInOut(GroupEntity dependencyGroup, IWorkbenchPage page, String label) {
    // VIEW_CREATE creates or finds the view without bringing it forward, so it can be labelled and
    // filled first; the second showView with VIEW_VISIBLE then shows it. A CoreException is only
    // printed.
    try {
      // Ensure secondary id is created
      IViewPart viewPart1 =
          page.showView("com.allenex.commons.groupexplorerview", label,
              IWorkbenchPage.VIEW_CREATE);
      if (viewPart1 instanceof GroupExplorerView) {
        GroupExplorerView view = (GroupExplorerView) viewPart1;
        view.setLabel(label);
        view.update(dependencyGroup);
        // Ensure now visible
        page.showView("com.allenex.commons.groupexplorerview", label,
            IWorkbenchPage.VIEW_VISIBLE);
      }
    } catch (CoreException e1) {
      e1.printStackTrace();
    }
  }
}
