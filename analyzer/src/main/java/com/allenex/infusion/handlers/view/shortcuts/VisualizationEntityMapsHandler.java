/*
 * Base for shortcut commands that open a visualization for the entity currently selected in the
 * UI. execute reads the selection and picks one hook by entity type. Subclasses do the drawing by
 * calling the showView helpers, which forward a view name and skin to VisualizationViewsUtil.
 * Every hook is an empty default, so a subclass opens views only for the types it overrides.
 */
package com.allenex.infusion.handlers.view.shortcuts;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.ui.util.ViewUtil;
import com.allenex.infusion.handlers.AbstractViewHandler;
import com.allenex.infusion.views.VisualizationViewsUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public abstract class VisualizationEntityMapsHandler extends AbstractViewHandler 
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		AbstractEntityInterface currentSelectedEntity = ViewUtil.getCurrentSelectedEntity();

		if (currentSelectedEntity != null) 
		{
			// Types are tested in this order and only the first match runs; an entity of none of
			// the listed types, or a null selection, does nothing.
			if (currentSelectedEntity.hasEntityType("class")) 
				showClassMap(currentSelectedEntity);
			else if (currentSelectedEntity.hasEntityType("module")) 
				showModuleMap(currentSelectedEntity);
			else if (currentSelectedEntity.hasEntityType("method")) 
				showMethodMap(currentSelectedEntity);
			else if (currentSelectedEntity.hasEntityType("attribute")) 
				showAttributeMap(currentSelectedEntity);
			else if (currentSelectedEntity.hasEntityType("package")) 
				showSubpackageMap(currentSelectedEntity);
		}
		return null;
	}
	
	protected final void showView(AbstractEntityInterface aei, String viewName, String skinName)
	{
		VisualizationViewsUtil.showView(aei, viewName, skinName);
	}
	
	/**
	 * Passes an extra entity along with the view; the member hooks pass the member here while aei
	 * is its owning class.
	 */
	protected final void showView(AbstractEntityInterface aei, String viewName, String skinName, AbstractEntityInterface entity)
	{
		VisualizationViewsUtil.showView(aei, viewName, skinName, entity);
	}

	protected void showSubpackageMap(AbstractEntityInterface aei) { }
	protected void showClassMap(AbstractEntityInterface aei) { }
	protected void showModuleMap(AbstractEntityInterface aei) { }
	protected void showMethodMap(AbstractEntityInterface aei) { }
	protected void showAttributeMap(AbstractEntityInterface aei) { }

	@Override
	public boolean isEnabled() 
	{
		if (Semaphore.isRedLight())
		{
			return false;
		}
		if (ViewUtil.getCurrentSelectedEntity() != null)
		{
			return true;
		}
		return false;
	}
}
