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

/**
 * Selection listener bound to one entity at construction. Each selection shows the external
 * operations accessing it.
 */
class AttributeExternalAccessors implements SelectionListener {
	
	private final AbstractEntityInterface entity;
	
    public AttributeExternalAccessors ( AbstractEntityInterface entity ){
		this.entity = entity;
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
		this.showIncomingOutgoing(entity);
	}
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Show the external operations accessing the given entity in the group explorer
	 * 
	 */
	private void showIncomingOutgoing(AbstractEntityInterface aei) {
		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
		// The secondary id "incoming" is shared with other listeners, so they all reuse one view
		// instance and the latest group replaces the earlier one.
		showGroupInOut(aei.getGroup("external operations accessing data"),activePage,"incoming");
	}
	
	
	/**
	 * Show a secondary view with the given group in it.
	 * 
	 * @param group group to show
	 * @param page page to open the view in
	 * @param viewTab secondary id and label of the view
	 */
	private void showGroupInOut(GroupEntity group, IWorkbenchPage page, String viewTab) {
		try {
			// VIEW_CREATE creates the view without bringing it to the front, so the label and
			// group are set before it is shown.
			IViewPart activateView = page.showView(
					"com.allenex.commons.groupexplorerview", viewTab,
					IWorkbenchPage.VIEW_CREATE);
			// If the part is not a group explorer, the group is neither set nor shown.
			if (activateView instanceof GroupExplorerView) {
				GroupExplorerView webView = (GroupExplorerView) activateView;

				webView.setLabel(viewTab);
				webView.update(group);
				page.showView("com.allenex.commons.groupexplorerview",
						viewTab, IWorkbenchPage.VIEW_VISIBLE);
			}
		} catch (CoreException e) {
			// A failure to open the view is only printed to stderr, and the user sees nothing.
			e.printStackTrace();
		}
	}

}
