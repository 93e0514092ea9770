/*
 * Paints a solid block that exactly covers the figure's own bounds and then outlines it, so a
 * small figure becomes one bar of a selection bracket; the fill and the outline use the colors set
 * on the figure.
 */
package com.allenex.infusion.handlers.search;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.LineAttributes;

public class DecorationLineFigure extends Figure {

	@Override
	public void paintFigure(Graphics graphics) {
		Dimension size = getSize();
		Point location = getLocation();
		
		graphics.setLineWidth(size.width);
		// The four corners run clockwise from top-left, so the filled polygon is exactly the
		// figure's bounds.
		int[] points = {location.x, location.y, 
				location.x +  size.width, location.y,
				location.x +  size. width, location.y + size.height,
				location.x, location.y + size.height};
		graphics.fillPolygon(points);
		
		Rectangle bounds = getBounds();
		graphics.drawRectangle(bounds);
	}

}
