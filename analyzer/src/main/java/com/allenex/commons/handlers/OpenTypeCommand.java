/*
 * Command handler that lets the user pick a model entity in a filtered selection dialog and opens
 * it in the summary view. execute chooses the candidates by a quality-model alpha preference:
 * displayable classes for pure object-oriented models, the module group for procedural ones, and
 * the union of both otherwise. isEnabled ties the command to a loaded system and the semaphore
 * state. The constructor registers the handler as a load listener, and its callback does nothing.
 */
package com.allenex.commons.handlers;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.handlers.rightclick.FilteredEntitiesSelectionDialog;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.System;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.model.meta.activator.Activator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class OpenTypeCommand extends AbstractHandler implements IHandler, ILoadProjectListener
{
	/**
	 * Constructor for OpenTypeCommand.
	 */
	public OpenTypeCommand()
	{
		LoaderListener.addListener(this);
	}

	/**
	 * Lets the user pick an entity and shows it in the summary view.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		// Alpha is read from the model plugin's preference store and decides below which entity
		// groups are offered.
		double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0);		
		System system = DefaultModelRepository.getModelRepository().getSystem();
		
		GroupEntity allClasses = null;
		
		// The object-oriented test runs first, so if both tests held for the same alpha only
		// classes would be offered.
		if ( DefaultModelRepository.getModelRepository().isPureObjectOriented(alpha)) {
			allClasses = buildDisplayableClasses(system);
		} else if ( DefaultModelRepository.getModelRepository().isProcedural(alpha)) {
			allClasses = system.getGroup("module group");
		} else {
			allClasses = system.getGroup("module group").union(buildDisplayableClasses(system));
		}
		
		FilteredEntitiesSelectionDialog dialog = new FilteredEntitiesSelectionDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), allClasses.getElements() );
		
		dialog.setTitle("Select Entity");
		dialog.setInitialPattern("?");
		
		dialog.open();
		Object[] selectedClasses = dialog.getResult();

		// didn't select anything
		if (selectedClasses == null || selectedClasses.length == 0)
			return null;

		// Only a single selection is navigated; picking several entities closes the dialog with no
		// further effect.
		if (selectedClasses.length == 1)
		{
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();		
			
			try {
				// showView opens or activates the summary view so that findView can return it; the
				// instanceof check skips navigation if that id yields another kind of part.
				page.showView("com.allenex.commons.summaryview");
				IViewPart view = page.findView("com.allenex.commons.summaryview");
				if ( view instanceof SummaryView) {
					SummaryView summaryView = (SummaryView ) view;
					summaryView.navigateTo((AbstractEntityInterface) selectedClasses[0] ) ;
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}		

		return null;
	}

	/**
	 * Classes that are part of the model and either regular or nested but not anonymous, built as
	 * the union of two filter chains on the class group.
	 */
	private GroupEntity buildDisplayableClasses(System system) 
	{
		
		/* displayable classes are:
		 * 
		 * "class group" && "is model" && "is regular type"
		 * +
		 * "class group" && "is model" && "is nested" && !"is anonymous"
		 * 
		 */
		
		GroupEntity isModelRegularClasses = system.getGroup("class group").applyFilter("is model").applyFilter("is regular type");
		GroupEntity isModelNestedAndNotAnonymous = system.getGroup("class group").applyFilter("is model").applyFilter("is nested").applyFilter("not is anonymous"); 
		
		GroupEntity displayableClasses = isModelRegularClasses.union(isModelNestedAndNotAnonymous);
		
		return displayableClasses;
	}
	
	@Override
	public boolean isEnabled() 
	{
		// Disabled while the semaphore shows red; otherwise enabled only once the repository holds
		// a system.
		if ( Semaphore.isRedLight() ) return false;
		return ( DefaultModelRepository.getModelRepository().getSystem() != null);
	}

	@Override
	public void finished(System loadedSystem, String sourcePath, long loadTime, IStatus status) 
	{
	}
}
