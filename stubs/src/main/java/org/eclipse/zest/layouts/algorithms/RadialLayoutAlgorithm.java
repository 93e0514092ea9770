// Stand-in for Zest's RadialLayoutAlgorithm (graph layouts, not served by any registry); own code from this project's callers.
package org.eclipse.zest.layouts.algorithms;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

/**
 * Breadth-first levels on concentric circles: a single root in the centre, level k on the k-th
 * ring (several roots share the innermost ring). Rings grow so that their nodes do not overlap.
 */
public class RadialLayoutAlgorithm extends AbstractLayoutAlgorithm {

	public RadialLayoutAlgorithm(int styles) {
		super(styles);
	}

	@Override
	public Point[] applyLayout(Dimension[] sizes, int[][] edges, Dimension area) {
		List<List<Integer>> levels = levels(sizes.length, edges);
		double[] x = new double[sizes.length];
		double[] y = new double[sizes.length];
		double step = GAP;
		for (Dimension d : sizes)
			step = Math.max(step, Math.hypot(d.width, d.height) + GAP / 2);
		// a lone root sits in the centre; otherwise the roots form the first ring
		int firstRing = levels.size() > 0 && levels.get(0).size() == 1 ? 0 : 1;
		double radius = 0;
		for (int i = 0; i < levels.size(); i++) {
			List<Integer> ring = levels.get(i);
			int index = i + firstRing;
			if (index > 0) {
				double circumference = 0;
				for (int node : ring)
					circumference += Math.max(sizes[node].width, sizes[node].height) + GAP / 2;
				radius = Math.max(radius + step, circumference / (2 * Math.PI));
			}
			for (int k = 0; k < ring.size(); k++) {
				int node = ring.get(k);
				// each ring turns by half a slot against the one inside it, so rings do not line up
				double angle = 2 * Math.PI * (k + index / 2.0) / ring.size();
				x[node] = radius * Math.cos(angle) - sizes[node].width / 2.0;
				y[node] = radius * Math.sin(angle) - sizes[node].height / 2.0;
			}
		}
		return normalize(x, y);
	}
}
