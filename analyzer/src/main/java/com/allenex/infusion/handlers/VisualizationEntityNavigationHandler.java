/*
 * Base for moving the selection between figures in the active VisualizationView. execute takes the
 * selected figure and uses the visitor to read the navigation handler from that figure's parent.
 * It asks the subclass's getNextFigure for the target and selects it in the view. The visitor is a
 * field reused across calls, so it must be reset before every visit.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.views.VisualizationView;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.figures.AbstractModelFigureVisitor;
import lrg.jMondrian.figures.Figure;
import lrg.jMondrian.layouts.navigation.IEntityNavigation;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class VisualizationEntityNavigationHandler extends AbstractViewHandler {

	/**
	 * One visitor per handler instance; execute resets it before each visit so a navigation found
	 * in an earlier call is not reused.
	 */
	private NavigationModelFigureVisitor navigationVisitor = new NavigationModelFigureVisitor();

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// When any other kind of part is active, the command does nothing.
		if (!(HandlerUtil.getActivePart(event) instanceof VisualizationView)) {
			return null;
		}
		
		VisualizationView visualizationView = (VisualizationView) HandlerUtil.getActivePart(event);
		AbstractFigure selectedFigure = visualizationView.getCurrentVisualization().getSelectedFigure();
		
		if (selectedFigure != null) {
			navigationVisitor.reset();
			// The parent of the selected figure is visited, not the figure itself; if the visit
			// never reaches visitFigure, navigation stays null and execute returns.
			navigationVisitor.visit(selectedFigure.getParentFigure());
			IEntityNavigation navigation = navigationVisitor.getNavigation();
			
			if (navigation == null)
				return null;
			
			AbstractFigure nextFigure = getNextFigure(navigation, selectedFigure);
			
			if (nextFigure == null)
				return null;
			
			// When the subclass returns the same figure, nothing changes, so no selection is made
			// again.
			if (nextFigure != selectedFigure) {
				//we perform the click on the new entity
				visualizationView.selectEntity((AbstractEntityInterface)nextFigure.getEntity(),nextFigure);
			}
		}
		
		return null;
	}

	/**
	 * Subclasses decide the direction of the move; returning null or the given figure leaves the
	 * selection unchanged.
	 */
	protected abstract AbstractFigure getNextFigure(IEntityNavigation navigation, AbstractFigure figure);

	@Override
	public boolean isEnabled() {
		if (Semaphore.isRedLight())
			return false;
		else
			return true;
	}

	/**
	 * Only visitFigure is overridden here, so only Figure instances set the navigation.
	 */
	public class NavigationModelFigureVisitor extends AbstractModelFigureVisitor.Stub {
		
		private IEntityNavigation navigation;

		public void reset() {
			this.navigation = null;
		}
		
		public IEntityNavigation getNavigation() {
			return navigation;
		}

		public void visitFigure(Figure f) {
			// Each visited Figure overwrites the field, so if several are visited the last one's
			// handler is kept.
			this.navigation = f.getNavigationHandler();
		}
	}
}
