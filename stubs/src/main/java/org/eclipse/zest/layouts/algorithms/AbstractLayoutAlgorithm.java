// Stand-in for Zest's layout algorithm base (graph layouts, not served by any registry); own code from this project's callers.
package org.eclipse.zest.layouts.algorithms;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.zest.layouts.LayoutAlgorithm;

/**
 * Common part of the layouts: the style bits and a breadth-first split of the graph into levels.
 */
public abstract class AbstractLayoutAlgorithm implements LayoutAlgorithm {

	protected static final int MARGIN = 10;
	protected static final int GAP = 30;

	private final int styles;

	public AbstractLayoutAlgorithm(int styles) {
		this.styles = styles;
	}

	public int getStyle() {
		return styles;
	}

	/**
	 * Splits the nodes into levels by a breadth-first walk along the edges. The walk starts at
	 * the nodes nobody points to; nodes left over (cycles) start new walks, lowest index first.
	 * Every node is in exactly one level; within a level the nodes are in index order.
	 */
	protected static List<List<Integer>> levels(int n, int[][] edges) {
		List<List<Integer>> successors = new ArrayList<List<Integer>>(n);
		boolean[] pointedTo = new boolean[n];
		for (int i = 0; i < n; i++)
			successors.add(new ArrayList<Integer>());
		for (int[] e : edges)
			if (e[0] != e[1]) {
				pointedTo[e[1]] = true;
				successors.get(e[0]).add(e[1]);
			}
		int[] level = new int[n];
		java.util.Arrays.fill(level, -1);
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		for (int i = 0; i < n; i++)
			if (!pointedTo[i]) {
				level[i] = 0;
				queue.add(i);
			}
		int next = 0;
		while (true) {
			while (!queue.isEmpty()) {
				int v = queue.poll();
				for (int w : successors.get(v))
					if (level[w] < 0) {
						level[w] = level[v] + 1;
						queue.add(w);
					}
			}
			while (next < n && level[next] >= 0)
				next++;
			if (next == n)
				break;
			level[next] = 0;
			queue.add(next);
		}
		return group(level, n);
	}

	private static List<List<Integer>> group(int[] level, int n) {
		List<List<Integer>> result = new ArrayList<List<Integer>>();
		for (int i = 0; i < n; i++) {
			while (result.size() <= level[i])
				result.add(new ArrayList<Integer>());
			result.get(level[i]).add(i);
		}
		return result;
	}

	/**
	 * Moves all points so that the smallest x and y are at the margin.
	 */
	protected static Point[] normalize(double[] x, double[] y) {
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		for (int i = 0; i < x.length; i++) {
			minX = Math.min(minX, x[i]);
			minY = Math.min(minY, y[i]);
		}
		Point[] points = new Point[x.length];
		for (int i = 0; i < x.length; i++)
			points[i] = new Point((int) Math.round(x[i] - minX) + MARGIN, (int) Math.round(y[i] - minY) + MARGIN);
		return points;
	}
}
