/*
 * Two public int fields, read directly by Canvas.width and Canvas.count.
 */
package geo.draw;

public class Point {
	public int x;
	public int y;
}
