/*
 * A fixed-price item with a shared TAX constant; free() returns an item priced 0.
 */
package cart;

public class Item {
	public static final double TAX = 0.2;
	private final double price;

	public Item(double price) {
		this.price = price;
	}

	public double getPrice() {
		return price;
	}

	public static Item free() {
		return new Item(0);
	}
}
