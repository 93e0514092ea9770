/*
 * Canvas reads Point's fields in width, calls Shape.area twice in total, and height reaches
 * origin.y through the private count.
 */
package geo.draw;

import geo.Shape;

public class Canvas {
	private Point origin;

	public int width(Point a, Point b) {
		return b.x - a.x;
	}

	public double total(Shape s, Shape t) {
		return s.area() + t.area();
	}

	public int height() {
		return count() + 1;
	}

	private int count() {
		return origin.y;
	}
}
