/*
 * Cart.total multiplies an item's price by one plus Item.TAX.
 */
package cart;

public class Cart {
	public double total(Item a) {
		return a.getPrice() * (1 + Item.TAX);
	}
}
