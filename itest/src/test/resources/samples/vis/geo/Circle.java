/*
 * A Shape subclass whose area is 3.14 times the squared radius.
 */
package geo;

public class Circle extends Shape {
	private double radius;

	public double area() {
		return 3.14 * radius * radius;
	}
}
