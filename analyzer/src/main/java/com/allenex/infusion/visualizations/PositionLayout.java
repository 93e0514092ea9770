package com.allenex.infusion.visualizations;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.layouts.FlowLayout;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Places each figure at the position the visualization chose for it (the levels of a hierarchy,
 * the points of a plot). Back/forward follow the order of the figures; up/down go to the nearest
 * figure whose centre lies above/below.
 */
public class PositionLayout extends FlowLayout {

	private final Map<AbstractFigure, Point> positions = new HashMap<AbstractFigure, Point>();
	private final Map<AbstractFigure, Rectangle> placed = new LinkedHashMap<AbstractFigure, Rectangle>();

	public void setPosition(AbstractFigure figure, int x, int y) {
		positions.put(figure, new Point(x, y));
	}

	@Override
	public Rectangle[] place(List<? extends AbstractFigure> figures, Dimension[] sizes) {
		super.place(figures, sizes); // keeps the order of the figures for back/forward
		placed.clear();
		Rectangle[] bounds = new Rectangle[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			Point p = positions.get(figures.get(i));
			bounds[i] = new Rectangle(p == null ? 0 : p.x, p == null ? 0 : p.y, sizes[i].width, sizes[i].height);
			placed.put(figures.get(i), bounds[i]);
		}
		return bounds;
	}

	@Override
	public AbstractFigure getUpFigure(AbstractFigure figure) {
		return nearest(figure, -1);
	}

	@Override
	public AbstractFigure getDownFigure(AbstractFigure figure) {
		return nearest(figure, 1);
	}

	/** The figure nearest to the given one among those whose centre lies in the direction. */
	private AbstractFigure nearest(AbstractFigure figure, int direction) {
		Rectangle from = placed.get(figure);
		if (from == null)
			return null;
		Point centre = from.getCenter();
		AbstractFigure best = figure;
		long bestDistance = Long.MAX_VALUE;
		for (Map.Entry<AbstractFigure, Rectangle> candidate : placed.entrySet()) {
			Point c = candidate.getValue().getCenter();
			int dy = (c.y - centre.y) * direction;
			if (dy <= 0)
				continue;
			long distance = 4L * dy * dy + (long) (c.x - centre.x) * (c.x - centre.x);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = candidate.getKey();
			}
		}
		return best;
	}
}
