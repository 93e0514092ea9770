/*
 * Report rates a Customer by reading its public fields, runs three range checks on three ints that
 * update its own count, title and total fields, and computes a grade with a loop and switch.
 */
package shop;

public class Report {
	private int count;
	private String title;
	private double total;

	/**
	 * Returns 0, 1 or 2, one point for each condition group that holds.
	 */
	public int rate(Customer c) {
		int r = 0;
		if (c.age > 18 && c.orders > 2 && c.income > 1000 && c.debt < 500)
			r++;
		if (c.name != null && c.street != null && c.city != null && c.zip != null)
			r++;
		return r;
	}

	public int countValid(int a, int b, int d) {
		if (a > 0 && a < 10 && b > 0 && b < 10 && d > 0 && d < 10 && a != b && b != d && a != d)
			count++;
		return count;
	}

	public String titleFor(int a, int b, int d) {
		if (a < 0 || a > 99 || b < 0 || b > 99 || d < 0 || d > 99 || a == b || b == d || a == d)
			title = "bad";
		return title;
	}

	public double addTotal(int a, int b, int d) {
		if (a >= 0 && a <= 50 && b >= 0 && b <= 50 && d >= 0 && d <= 50 && a < b && b < d && a < d)
			total += a + b + d;
		return total;
	}

	/**
	 * Worked example: a=4, b=5, d=3 gives g = 5, then 2, then 4, and case 3 keeps 4 since it is
	 * not above 100.
	 */
	public int grade(int a, int b, int d) {
		int g = 0;
		for (int i = 0; i < a; i++) {
			switch (i % 4) {
			case 0:
				g += b;
				break;
			case 1:
				g -= d;
				break;
			case 2:
				g *= 2;
				break;
			default:
				g = g > 100 ? 0 : g;
			}
		}
		// && binds tighter than ||, so this reads as (g > 1000 && b > 0) || d < 0.
		while (g > 1000 && b > 0 || d < 0)
			g /= 2;
		return g;
	}
}
