/*
 * Context action that shows one named group of an entity in a group explorer view. Both run and
 * execute look up the group by groupName on the stored entity. They then open a view instance
 * keyed by the action's label, set its label, load the group and make it visible.
 */
package com.allenex.infusion.handlers.rightclick;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class ShowGroup extends Action {
    
    private final AbstractEntityInterface entity;
    private final String groupName;
    private final String viewLabel;

    /**
     * The label serves both as the menu text and as the secondary id of the view. Actions with the
     * same label therefore reuse one view instance, while different labels get separate ones.
     */
    public ShowGroup(AbstractEntityInterface entity, String label, String groupName) {
        super(label);
        this.entity = entity;
        this.viewLabel = label;
        this.groupName = groupName;
    }

    public void execute() {
        showIncomingOutgoing(entity);
    }

    public void run() {
        showIncomingOutgoing(entity);
    }

    private void showIncomingOutgoing(AbstractEntityInterface aei) {
        final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        String label = this.viewLabel;
        showGroupInOut(aei.getGroup(groupName), page, label);
    }

    /**
     * VIEW_CREATE makes the view without bringing it forward, so it can be filled before
     * VIEW_VISIBLE shows it. If the part is not a GroupExplorerView, nothing is updated. A
     * CoreException is only printed.
     */
    private void showGroupInOut(GroupEntity group, final IWorkbenchPage page, String label) {
        try {
            IViewPart viewPart;
            if ((viewPart = page.showView("com.allenex.commons.groupexplorerview", label, IWorkbenchPage.VIEW_CREATE)) instanceof GroupExplorerView) {
                GroupExplorerView gev = (GroupExplorerView) viewPart;
                gev.setLabel(label);
                gev.update(group);
                page.showView("com.allenex.commons.groupexplorerview", label, IWorkbenchPage.VIEW_VISIBLE);
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }

    public ImageDescriptor getImageDescriptor() {
        return ImageUtil.getImageDescriptor("group.gif");
    }

}
