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
 * Selection listener bound to one entity at construction. Each selection shows the hierarchy
 * operations accessing it.
 */
class AttributeHierarchyAccessors implements SelectionListener {
	
	private final AbstractEntityInterface entity;
	
    public AttributeHierarchyAccessors ( AbstractEntityInterface entity ){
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
	 * Show the hierarchy operations accessing the given entity in the group explorer
	 * 
	 */
	private void showIncomingOutgoing(AbstractEntityInterface aei) {
		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
		// This uses the "incoming" tab, shared with the external and internal accessor listeners,
		// so the last one selected decides the content.
		showGroupInOut(aei.getGroup("hierarchy operations accessing data"),activePage,"incoming");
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
			// The view is created hidden first, so it is labeled and filled before it becomes
			// visible.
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
			// The exception is only printed, and the menu action ends quietly.
			e.printStackTrace();
		}
	}

}
