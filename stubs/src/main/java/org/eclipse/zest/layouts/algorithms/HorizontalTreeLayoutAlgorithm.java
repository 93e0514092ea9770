// Stand-in for Zest's HorizontalTreeLayoutAlgorithm (graph layouts, not served by any registry); own code from this project's callers.
package org.eclipse.zest.layouts.algorithms;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

/**
 * A tree growing from left to right: one column per breadth-first level, the roots in the first
 * column, every column centred vertically on the tallest one.
 */
public class HorizontalTreeLayoutAlgorithm extends AbstractLayoutAlgorithm {

	public HorizontalTreeLayoutAlgorithm(int styles) {
		super(styles);
	}

	@Override
	public Point[] applyLayout(Dimension[] sizes, int[][] edges, Dimension area) {
		List<List<Integer>> levels = levels(sizes.length, edges);
		double[] x = new double[sizes.length];
		double[] y = new double[sizes.length];
		int tallest = 0;
		for (List<Integer> column : levels)
			tallest = Math.max(tallest, columnHeight(column, sizes));
		int left = 0;
		for (List<Integer> column : levels) {
			int width = 0;
			int top = (tallest - columnHeight(column, sizes)) / 2;
			for (int node : column) {
				x[node] = left;
				y[node] = top;
				top += sizes[node].height + GAP / 2;
				width = Math.max(width, sizes[node].width);
			}
			left += width + 2 * GAP;
		}
		return normalize(x, y);
	}

	private static int columnHeight(List<Integer> column, Dimension[] sizes) {
		int height = 0;
		for (int node : column)
			height += sizes[node].height + GAP / 2;
		return height;
	}
}
