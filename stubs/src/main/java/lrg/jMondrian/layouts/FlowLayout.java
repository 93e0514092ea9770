// Stand-in for jMondrian's flow layout (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.layouts;

import java.util.ArrayList;
import java.util.List;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.layouts.navigation.IEntityNavigation;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Places figures left to right in rows, starting a new row when the next one would pass the row
 * width; the rows come out about as wide as the whole is tall. It keeps the
 * rows of its last placement for navigation: back/forward follow the order, up/down go to the
 * figure of the row above/below whose centre is nearest.
 */
public class FlowLayout implements IEntityNavigation {

	/** Space between figures. */
	private static final int GAP = 5;

	private final List<List<AbstractFigure>> rows = new ArrayList<List<AbstractFigure>>();
	private final List<AbstractFigure> order = new ArrayList<AbstractFigure>();
	private final List<Rectangle> placed = new ArrayList<Rectangle>();

	/**
	 * Places the figures, of the given sizes, from (0, 0).
	 * 
	 * @return the bounds of each figure, in the given order
	 */
	public Rectangle[] place(List<? extends AbstractFigure> figures, Dimension[] sizes) {
		rows.clear();
		order.clear();
		placed.clear();
		long area = 0;
		int widest = 0;
		for (Dimension d : sizes) {
			area += (long) (d.width + GAP) * (d.height + GAP);
			widest = Math.max(widest, d.width);
		}
		int width = Math.max(widest, (int) Math.sqrt(area));
		Rectangle[] bounds = new Rectangle[sizes.length];
		int x = 0, y = 0, rowHeight = 0;
		List<AbstractFigure> row = null;
		for (int i = 0; i < sizes.length; i++) {
			if (row == null || (x > 0 && x + sizes[i].width > width)) {
				y += row == null ? 0 : rowHeight + GAP;
				x = 0;
				rowHeight = 0;
				row = new ArrayList<AbstractFigure>();
				rows.add(row);
			}
			bounds[i] = new Rectangle(x, y, sizes[i].width, sizes[i].height);
			x += sizes[i].width + GAP;
			rowHeight = Math.max(rowHeight, sizes[i].height);
			row.add(figures.get(i));
			order.add(figures.get(i));
			placed.add(bounds[i]);
		}
		return bounds;
	}

	@Override
	public AbstractFigure getBackFigure(AbstractFigure figure) {
		int i = order.indexOf(figure);
		return i < 0 ? null : order.get(Math.max(i - 1, 0));
	}

	@Override
	public AbstractFigure getForwardFigure(AbstractFigure figure) {
		int i = order.indexOf(figure);
		return i < 0 ? null : order.get(Math.min(i + 1, order.size() - 1));
	}

	@Override
	public AbstractFigure getUpFigure(AbstractFigure figure) {
		return nearestInRow(figure, -1);
	}

	@Override
	public AbstractFigure getDownFigure(AbstractFigure figure) {
		return nearestInRow(figure, 1);
	}

	private AbstractFigure nearestInRow(AbstractFigure figure, int step) {
		int i = order.indexOf(figure);
		if (i < 0)
			return null;
		int r = 0;
		while (!rows.get(r).contains(figure))
			r++;
		if (r + step < 0 || r + step >= rows.size())
			return figure;
		int centre = placed.get(i).getCenter().x;
		AbstractFigure best = figure;
		int bestDistance = Integer.MAX_VALUE;
		for (AbstractFigure candidate : rows.get(r + step)) {
			int distance = Math.abs(placed.get(order.indexOf(candidate)).getCenter().x - centre);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = candidate;
			}
		}
		return best;
	}
}
