/*
 * Abstract base class; describe joins name with the area of the subclass.
 */
package geo;

public abstract class Shape {
	protected String name;

	public abstract double area();

	public String describe() {
		return name + " " + area();
	}
}
