/*
 * Base for commands that open a system-wide map. execute takes the model repository's current
 * system and routes it to one of two abstract hooks by the triggering command's id, ignoring any
 * selection.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.infusion.handlers.AbstractViewHandler;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.views.VisualizationViewsUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public abstract class VisualizationOverviewMapsKeyHandler extends AbstractViewHandler 
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		String commandName = event.getCommand().getId();
	
		com.allenex.memoria.core.System system = DefaultModelRepository.getModelRepository().getSystem();

		// Matched by substring, with inheritance checked first; an id containing neither
		// "inheritance.map" nor "package.map" does nothing.
		if (commandName.contains("inheritance.map")) 
		{
			showInheritanceMap(system);
		} 
		else if (commandName.contains("package.map")) 
		{
			showPackageMap(system);
		}
		return null;
	}
	
	protected final void showView(AbstractEntityInterface aei, String viewName, String skinName)
	{
		VisualizationViewsUtil.showView(aei, viewName, skinName);
	}
	
	protected abstract void showInheritanceMap(AbstractEntityInterface aei);
	protected abstract void showPackageMap(AbstractEntityInterface aei);
}
