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
 * Selection listener bound to one entity at construction. Each selection shows the internal
 * operations accessing it.
 */
class AttributeInternalAccessors implements SelectionListener {
	
	private final AbstractEntityInterface entity;
	
    public AttributeInternalAccessors( AbstractEntityInterface entity ){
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
	 * Show the internal operations accessing the given entity in the group explorer
	 * 
	 */
	private void showIncomingOutgoing(AbstractEntityInterface aei) {
		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
		// The "incoming" secondary id is shared with the other attribute accessor listeners, so
		// one view instance is reused and overwritten.
		showGroupInOut(aei.getGroup("internal operations accessing data"),activePage,"incoming");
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
			// Creating the view without showing it lets the label and group be set before the
			// second call makes it visible.
			IViewPart activateView = page.showView(
					"com.allenex.commons.groupexplorerview", viewTab,
					IWorkbenchPage.VIEW_CREATE);
			// Any other part under this id is left as it is, and nothing is shown.
			if (activateView instanceof GroupExplorerView) {
				GroupExplorerView webView = (GroupExplorerView) activateView;

				webView.setLabel(viewTab);
				webView.update(group);
				page.showView("com.allenex.commons.groupexplorerview",
						viewTab, IWorkbenchPage.VIEW_VISIBLE);
			}
		} catch (CoreException e) {
			// A failure to open the view is only printed, and the user sees nothing.
			e.printStackTrace();
		}
	}

}
