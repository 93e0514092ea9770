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
 * Selection listener bound to one entity at construction. Each selection lists the accessors that
 * entity calls outside itself.
 */
class CallExternalAccessors implements SelectionListener {
	
	private final AbstractEntityInterface entity;
	
    public CallExternalAccessors( AbstractEntityInterface entity ){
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
	 * Show the external accessors called by a class or method in the group explorer
	 * 
	 */
	private void showIncomingOutgoing(AbstractEntityInterface aei) {
		String name = aei.getEntityType().getName();
		// Only the exact, case-sensitive type names "class" and "method" pass. Any other type
		// makes the selection do nothing.
		if( name.compareTo("class") == 0 || name.compareTo("method") == 0 ){  
			IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
			// The called group is narrowed to accessors, and its own tab keeps it apart from the
			// "incoming" views.
			showGroupInOut(aei.getGroup("external operations called").applyFilter("is accessor"),activePage,"called accessors");
		}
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
			// The view is created hidden first, so it is labeled and filled before the second call
			// makes it visible.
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
			// A failure to open the view is only printed to stderr.
			e.printStackTrace();
		}
	}

}
