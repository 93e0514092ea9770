/*
 * Store keeps a list of customers and a size kind recomputed on each add; stores compare by
 * customer count, byAge orders customers by age, and Outlet adds a discount field.
 */
package shop;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A store keeps its customers.
 */
public class Store implements Comparable<Store> {

	public enum Kind {
		SMALL, LARGE
	}

	private final List<Customer> customers = new ArrayList<Customer>();
	private Kind kind = Kind.SMALL;

	@Override
	public int compareTo(Store other) {
		// Negative when this store has fewer customers, zero when the counts match.
		return customers.size() - other.customers.size();
	}

	public void add(Customer c) throws IllegalStateException {
		// A null customer is rejected before the list or kind changes.
		if (c == null)
			throw new IllegalStateException("no customer");
		// kind is set after the add, so the eleventh customer turns the store LARGE.
		customers.add(c);
		// a large store has more than ten customers
		kind = customers.size() > 10 ? Kind.LARGE : Kind.SMALL;
	}

	public Comparator<Customer> byAge() {
		return new Comparator<Customer>() {
			public int compare(Customer a, Customer b) {
				// Ascending order by age.
				return a.age - b.age;
			}
		};
	}

	public static class Outlet extends Store {
		private int discount;

		public int getDiscount() {
			return discount;
		}

		public void setDiscount(int discount) {
			this.discount = discount;
		}
	}
}
