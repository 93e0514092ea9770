/*
 * Highlights a set of entities that is already known, without running any matcher. Setup only
 * applies the decorations. Applying adds eight bracket bars for each entity that has a figure to
 * the renderer's contents and keeps them in a list. Removal takes exactly those bars back out, so
 * the kept list is the state that apply and remove share.
 */
package com.allenex.infusion.handlers.search;

import java.util.ArrayList;
import java.util.Collection;

import lrg.jMondrian.view.ViewRenderer;

import org.eclipse.draw2d.IFigure;

public class PrecomputedVisualizationFilter implements IVisualizationFilter {

	private Collection<Object> matchedEntities;
	private ArrayList<IFigure> currentDecorations;

	public PrecomputedVisualizationFilter(Collection<Object> matchedEntities) {
		this.matchedEntities = matchedEntities;
	}
	
	@Override
	public void initializeForRenderer(ViewRenderer renderer) {
		applyOnRenderer(renderer);
	}

	@Override
	public void applyOnRenderer(ViewRenderer renderer) {
		// A null collection draws nothing and leaves the kept list as it was.
		if (matchedEntities == null) {
			return;
		}
		// Each decorated entity gets eight bars.
		currentDecorations = new ArrayList<IFigure>(8 * matchedEntities.size() + 8);
		IFigure contents = renderer.getShapeFactory().getContents();
		for (Object entity : matchedEntities) {
			IFigure graphicalFigure = renderer.getShapeFactory().getAssociatedGraphicalFigure(entity);
			if (graphicalFigure == null) {
				continue; // no figure shown for this entity
			}
			ArrayList<IFigure> selectionDecoration = SelectionLineDecoration.createDecorations(graphicalFigure);
			for (IFigure decoration : selectionDecoration) {
				contents.add(decoration);
				currentDecorations.add(decoration);
			}
		}
		// update fix, otherwise the changes won't appear in view
		renderer.getShapeFactory().repaint();
	}

	@Override
	public void removeDecoration(ViewRenderer renderer) {
		if (currentDecorations == null) {
			return;
		}
		IFigure contents2 = renderer.getShapeFactory().getContents();
		for (IFigure decoration : currentDecorations) {
			contents2.remove(decoration);			
		}
		renderer.getShapeFactory().repaint();
		// With the list set to null, a second remove call returns at once.
		currentDecorations = null;
	}


}
