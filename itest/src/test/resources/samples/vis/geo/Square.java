/*
 * A Shape subclass; area is side squared, and describe puts "square " before the inherited text.
 */
package geo;

public class Square extends Shape {
	private double side;

	public double area() {
		return side * side;
	}

	public String describe() {
		return "square " + super.describe();
	}
}
