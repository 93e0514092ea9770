/*
 * Extends IgnoreJob so that, after the inherited run, duplications are recomputed under the ignore
 * rules and the open views are redrawn. run keeps the status from super.run, passes
 * getIgnoredDuplicationChains to computeDuplications, and then calls refreshBrowserView on the
 * display thread. The system is read from DefaultModelRepository each time, so the job works on
 * the model that is loaded when it runs.
 */
package com.allenex.infusion.handlers.filtering;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.duplication.DuplicationUtil;
import com.allenex.duplication.Parameters;
import com.allenex.duplication.SuffixTreeProcessor;
import com.allenex.ignore.run.IgnoreJob;
import com.allenex.infusion.gui.ui.browser.links.NoLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.ScreenLinkVisitor;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.views.VisualizationView;
import com.allenex.infusion.views.VisualizationViewsUtil;
import com.allenex.infusion.visualizations.dsl.factory.VisualizationFactoryProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.IProgressIncrement;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.progress.SWTProgressIncrement;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class IgnoreJobWithBrowserRefresh extends IgnoreJob {

	public IgnoreJobWithBrowserRefresh(String name) 
	{
		super(name);
	}
	
	@Override
	protected IStatus run(IProgressMonitor monitor) 
	{
		// The returned status is the one from the inherited run. The later steps do not change it,
		// so any failure in them surfaces as an exception and not as a status.
		IStatus refreshStatus = super.run(monitor);
		IProgressIncrement progress = new SWTProgressIncrement(monitor);
		ArrayList<String> listOfDuplications = getIgnoredDuplicationChains();
		computeDuplications(progress,listOfDuplications);
		refreshBrowserView();
		return refreshStatus;
	}
	private void computeDuplications(IProgressIncrement progress, ArrayList<String> listOfDuplications) 
	{

		com.allenex.memoria.core.System system = DefaultModelRepository.getModelRepository().getSystem();
		// The three method groups are pooled into one GroupEntity. The suffix-tree sizing and the
		// unignore and ignore calls all operate on that union.
		GroupEntity group = system.getGroup("regular methods").union(system.getGroup("function group")).union(system.getGroup("creational methods"));

		// the child progress is sized by the number of files

		GroupEntity files = system.getGroup("file group");
		int numberOfFiles = files.size();

		// The child increment is sized by the file count, while beginTask below sets its task
		// total to the entity count from SuffixTreeProcessor.
		IProgressIncrement taskProgress = progress.createChild(numberOfFiles);  

		
		taskProgress.beginTask("Applying filtering rules...", new SuffixTreeProcessor(group, taskProgress).getNumberOfEntities());
		Parameters param = new Parameters((int) Threshold.getThreshold("MIN_DUPLICATION_SIZE"),
			(int) Threshold.getThreshold("MAX_LINE_BIAS"),
			(int) Threshold.getThreshold("MIN_EXACT_CHUNK"),
			false);
		
		
		// Earlier ignore marks on the group are cleared before the current rules are applied, so
		// rules that were removed stop taking effect. Swapping these two calls would wipe the
		// fresh marks.
		DuplicationUtil.unignore(group); 
		DuplicationUtil.ignoreCodeFragments(listOfDuplications, DuplicationUtil.filterOperationWithDuplication(group), param);
		
		// A single increment on the parent marks the whole duplication step as done.
		if(progress != null) progress.increment();
	}
	
	protected void refreshBrowserView() 
	{
		// syncExec runs the refresh on the SWT display thread and blocks the job until it
		// finishes, because views may only be touched from that thread.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {

				// Refresh summary view
				
				IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
				for(int i=0;i<windows.length;i++) 
				{
					IWorkbenchPage[] pages = windows[i].getPages();
					for(int j=0;j<pages.length;j++) 
					{
						IViewPart view = pages[j].findView("com.allenex.commons.summaryview");
						// findView returns null when the summary view is not open in a page, and
						// the instanceof check skips that case.
						if(view instanceof SummaryView) 					
						{
							SummaryView summaryView = (SummaryView) view;
							com.allenex.memoria.core.System system = 
								DefaultModelRepository.getModelRepository().getSystem();  
							// The summary page is regenerated through getLinkVisitor, so links are
							// built only when Semaphore is not red.
							summaryView.executed(system.getPage(getLinkVisitor()));
						}
					}
				}

				// Refresh dynamic view
				
				VisualizationView currentView = VisualizationViewsUtil.getVisibleVisualizationView();
				if (currentView != null) 
				{
					AbstractVisualizationWithProgressMonitor currentVisualization = currentView.getCurrentVisualization();
					String currentSkin = currentVisualization.getCurrentGeneralSkinName();

					AbstractEntityInterface currentScopeEntity = currentVisualization.getMainEntity();
					// A fresh visualization with the same name is built and rendered for the
					// current main entity and skin. The view is swapped to it only when the
					// renderer result is non-null.
					AbstractVisualizationWithProgressMonitor newVisualization =
						VisualizationFactoryProvider.factory().buildVisualizationWithProgressMonitor(currentVisualization.getName());

					Object result = newVisualization.createRendererForSkin(currentScopeEntity, currentSkin, currentScopeEntity, new NullProgressMonitor());
					if (result != null) 
					{
						currentView.refresh(newVisualization);
						currentView.refresh();
					}
				}
			}
		});
	}
	
	public ILinkVisitor getLinkVisitor() 
	{
		if(Semaphore.isRedLight()) return new NoLinkVisitor();
		return new ScreenLinkVisitor();
	}

}
