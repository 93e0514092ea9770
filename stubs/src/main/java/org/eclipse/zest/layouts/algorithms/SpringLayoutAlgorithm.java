// Stand-in for Zest's SpringLayoutAlgorithm (graph layouts, not served by any registry); own code from this project's callers.
package org.eclipse.zest.layouts.algorithms;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

/**
 * A force-directed layout: every pair of nodes repels, connected nodes attract, and the moves
 * shrink over a fixed number of rounds, within a frame the size of the area (at least 400 x 300).
 * It starts from a circle, so the result is repeatable.
 */
public class SpringLayoutAlgorithm extends AbstractLayoutAlgorithm {

	private static final int ROUNDS = 300;
	private static final double GRAVITY = 0.5;

	public SpringLayoutAlgorithm(int styles) {
		super(styles);
	}

	@Override
	public Point[] applyLayout(Dimension[] sizes, int[][] edges, Dimension area) {
		int n = sizes.length;
		double[] x = new double[n];
		double[] y = new double[n];
		if (n == 0)
			return new Point[0];
		double nodeSpan = 0;
		for (Dimension d : sizes)
			nodeSpan = Math.max(nodeSpan, Math.hypot(d.width, d.height));
		double width = Math.max(area.width, 400), height = Math.max(area.height, 300);
		// ideal distance between connected nodes
		double k = Math.max(Math.sqrt(width * height / n) / 2, nodeSpan + GAP / 2);
		double radius = Math.min(width, height) / 2;
		for (int i = 0; i < n; i++) {
			x[i] = radius * Math.cos(2 * Math.PI * i / n);
			y[i] = radius * Math.sin(2 * Math.PI * i / n);
		}
		double[] dx = new double[n];
		double[] dy = new double[n];
		for (int round = 0; round < ROUNDS; round++) {
			java.util.Arrays.fill(dx, 0);
			java.util.Arrays.fill(dy, 0);
			for (int i = 0; i < n; i++)
				for (int j = i + 1; j < n; j++) {
					double ex = x[i] - x[j], ey = y[i] - y[j];
					double d = Math.max(Math.hypot(ex, ey), 0.01);
					double force = k * k / d;
					dx[i] += ex / d * force;
					dy[i] += ey / d * force;
					dx[j] -= ex / d * force;
					dy[j] -= ey / d * force;
				}
			for (int[] e : edges) {
				if (e[0] == e[1])
					continue;
				double ex = x[e[0]] - x[e[1]], ey = y[e[0]] - y[e[1]];
				double d = Math.max(Math.hypot(ex, ey), 0.01);
				double force = d * d / k;
				dx[e[0]] -= ex / d * force;
				dy[e[0]] -= ey / d * force;
				dx[e[1]] += ex / d * force;
				dy[e[1]] += ey / d * force;
			}
			// a weak pull to the centre keeps unconnected nodes from drifting to the frame
			for (int i = 0; i < n; i++) {
				dx[i] -= x[i] * GRAVITY;
				dy[i] -= y[i] * GRAVITY;
			}
			double temperature = radius / 5 * (1 - (double) round / ROUNDS);
			for (int i = 0; i < n; i++) {
				double d = Math.max(Math.hypot(dx[i], dy[i]), 0.01);
				double move = Math.min(d, temperature);
				x[i] = Math.max(-width / 2, Math.min(width / 2, x[i] + dx[i] / d * move));
				y[i] = Math.max(-height / 2, Math.min(height / 2, y[i] + dy[i] / d * move));
			}
		}
		for (int i = 0; i < n; i++) {
			x[i] -= sizes[i].width / 2.0;
			y[i] -= sizes[i].height / 2.0;
		}
		return normalize(x, y);
	}
}
