/*
 * Command handler for restoring filtered design flaws: it opens a checked tree dialog over the
 * filtered entities and their excluded flaw names, and on "Restore" removes each checked flaw from
 * its entity's excluded list. The content provider is created on each run and kept in a field, so
 * getParent can map checked leaves back to the entity they were listed under. After the loop it
 * clears the HTML pages, marks the ignore list as needing to be saved and refreshes the summary
 * view. It is enabled only when the semaphore is not red and a system is loaded.
 */
package com.allenex.commons.handlers.filtering;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.DesignFlawIgnoreLink;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.utils.HtmlPageCleaner;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.CheckedTreeSelectionDialog;

public class ViewFilteredDesignFlawsHandler extends AbstractHandler implements
		IHandler, ILoadProjectListener {
	private RestoreFilteredFlawsContentProvider cp;
	public ViewFilteredDesignFlawsHandler() {
		super();
		LoaderListener.addListener(this);
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try{
		// A new provider per run means the roots reflect the current filtered entities and the
		// leaf-to-entity map holds only this dialog's leaves.
		cp = new RestoreFilteredFlawsContentProvider();
		CheckedTreeSelectionDialog dialog = new CheckedTreeSelectionDialog(Display.getDefault().getActiveShell(),new RestoreFilteredFlawsLabelProvider(),cp);
		// Placeholder input; the content provider ignores it in getElements.
		dialog.setInput(new Object());
		// Container mode links the check state of an entity to that of its flaw leaves.
		dialog.setContainerMode(true);
		dialog.create();
		dialog.getOkButton().setText("Restore");
		if (dialog.open() == Dialog.OK) {
			Object[] result=dialog.getResult();
			 for(int i=0;i<result.length;i++){
				 // Only flaw-name leaves are acted on; checked entity rows are skipped.
				 if(result[i] instanceof String){
					 String df=(String)result[i];
					 Object temp=cp.getParent(df);
					 if(temp!=null && temp instanceof ModelElement){
						 ModelElement me=(ModelElement)temp;
						 me.getExcludedDesignFlaws().remove(df);
						 me.clearDictionaires();
						 // An entity with no excluded flaws left is dropped from the filtered
						 // list, so it no longer shows as a root next time.
						 if(me.getExcludedDesignFlaws().size()==0){
							 DesignFlawIgnoreLink.getFilteredEntities().remove(me);
						 }
					 }
				 }
			 }
			 // Runs once after the loop, even when nothing was checked.
			 HtmlPageCleaner.cleanAll();
			 DesignFlawIgnoreLink.needToSave=true;
			 refreshSummaryView();
		}
		}catch(Exception x){
			x.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean isEnabled() {
		if(Semaphore.isRedLight())
			return false;
		if(DefaultModelRepository.getModelRepository().getSystem()!=null)
			return true;
		return false;
	}
	private void refreshSummaryView() {
		IViewPart piv=PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage()
				.findView("com.allenex.commons.summaryview"); //$NON-NLS-1$
		// findView gives null when the view is not open in the active page; the instanceof test
		// then skips the refresh.
		if (piv instanceof SummaryView) {
			SummaryView sv = (SummaryView) piv;
			sv.refreshSummaryView();
			piv.setFocus();
		}
	}

	@Override
	public void finished(com.allenex.memoria.core.System system,
			String systemName, long size, IStatus status) {
		
		
	}
}
