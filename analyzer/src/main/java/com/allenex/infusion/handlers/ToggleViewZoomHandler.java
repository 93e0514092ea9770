package com.allenex.infusion.handlers;

import java.util.ArrayList;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This handler toggles the zoom of the summary view and its related parts.
 */
public class ToggleViewZoomHandler extends AbstractViewHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		IWorkbenchPage page = window.getActivePage();

		toggleZoomHandler(page, false);
		
		return null;
	}

	/**
	 * Executes the click on the Zoom button. Depending on the current parts
	 * visibility, it either restores them or minimizes them.
	 * 
	 * @param page
	 * @param useExistingView
	 */
	@SuppressWarnings("unchecked")
	public static void toggleZoomHandler(IWorkbenchPage page, boolean useExistingView) {
		// The active part is captured first so focus can be given back after the part states
		// change.
		IWorkbenchPart activePart = page.getActivePart();
		IViewReference[] viewReferences = page.getViewReferences();
		IViewReference summaryPart = page
				.findViewReference("com.allenex.commons.summaryview");
		IViewPart groupExplorerView;


		IEditorReference[] editorReferences = page.getEditorReferences();
		ArrayList<IViewReference> list = new ArrayList<IViewReference>();
		boolean anyVisible = false;
		// Collects the group explorer and relation explorer references. Only the first one found
		// is restored or minimized.
		for (int i = 0; i < viewReferences.length; ++i) {
			if (viewReferences[i].getId().equals(
					"com.allenex.commons.groupexplorerview")
					|| viewReferences[i].getId().equals(
							"com.allenex.commons.relationexplorer"))
				list.add(viewReferences[i]);

		}

		// getPart(false) only returns parts already created, so the check never instantiates a
		// view.
		if (summaryPart != null && page.isPartVisible(summaryPart.getPart(false)))
			anyVisible = true;
		for (int i = 0; i < editorReferences.length; ++i)
			if (page.isPartVisible(editorReferences[i].getPart(false))) {
				anyVisible = true;
				break;
			}
		for (IViewReference ref : list)
			if (page.isPartVisible(ref.getPart(false))) {
				anyVisible = true;
				break;
			}
		// if no part is visible, then toggle back to normal layout
		if (!anyVisible) {
			// Restores the summary view, every editor and the first explorer.
			if (summaryPart != null)
				page.setPartState(summaryPart, IWorkbenchPage.STATE_RESTORED);

			for (int i = 0; i < editorReferences.length; ++i)
				page.setPartState(editorReferences[i],
						IWorkbenchPage.STATE_RESTORED);
			
			if (list.size() > 0)
				page.setPartState(list.get(0), IWorkbenchPage.STATE_RESTORED);

			activePart.setFocus();
			return;

		}
		
		// With useExistingView a zoom is never applied. Only the restore branch above can act.
		if(useExistingView) {
			return;
		}
		
		// if no entity has been chosen yet then the group explorer reference
		// will not exist
		if (list.size() == 0)
			try {
				groupExplorerView = page
						.showView("com.allenex.commons.groupexplorerview");
				page.hideView(groupExplorerView);
			} catch (PartInitException e) {
				e.printStackTrace();
			}

		// Minimizes the summary view, every editor and the first explorer, so the other parts keep
		// the space.
		if (summaryPart != null)
			page.setPartState(summaryPart, IWorkbenchPage.STATE_MINIMIZED);

		for (int i = 0; i < editorReferences.length; ++i)
			page.setPartState(editorReferences[i],
					IWorkbenchPage.STATE_MINIMIZED);

		if (list.size() > 0)
			page.setPartState(list.get(0), IWorkbenchPage.STATE_MINIMIZED);

		// Focus returns to the part that was active before the toggle.
		activePart.setFocus();
	}

}
