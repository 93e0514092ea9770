/*
 * Reacts to a widget selection by showing the external data accessed by the entity given at
 * construction in a group explorer tab labelled "accessed attributes". widgetSelected passes the
 * stored entity to showIncomingOutgoing, which checks its type and hands the group to
 * showGroupInOut to create, fill and reveal the view.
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

class DataExposure implements SelectionListener {	
	private final AbstractEntityInterface entity;
	
    public DataExposure( AbstractEntityInterface entity ){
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
	 * Show the external data accessed by a class or method in the group explorer
	 * 
	 */
	private void showIncomingOutgoing(AbstractEntityInterface aei) {
		String name = aei.getEntityType().getName();
		// compareTo returning 0 means an exact name match; any other entity type leaves the
		// selection without effect.
		if( name.compareTo("class") == 0 || name.compareTo("method") == 0 ){  
			IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
			showGroupInOut(aei.getGroup("external data accessed"),activePage,"accessed attributes");
		}
	}
	
	
	/**
	 * Show a secondary view with the given group in it.
	 *
	 */
	private void showGroupInOut(GroupEntity group, IWorkbenchPage page, String viewTab) {
		try {
			// VIEW_CREATE makes the view without activating it, so it is labelled and updated
			// before the VIEW_VISIBLE call reveals it.
			IViewPart activateView = page.showView(
					"com.allenex.commons.groupexplorerview", viewTab,
					IWorkbenchPage.VIEW_CREATE);
			if (activateView instanceof GroupExplorerView) {
				GroupExplorerView webView = (GroupExplorerView) activateView;

				webView.setLabel(viewTab);
				webView.update(group);
				page.showView("com.allenex.commons.groupexplorerview",
						viewTab, IWorkbenchPage.VIEW_VISIBLE);
			}
		} catch (CoreException e) {
			// A failure to open the view is only printed.
			e.printStackTrace();
		}
	}

}
