/*
 * spread and middle run the same min and max scan; spread returns max minus min and middle their
 * mean, so {2, 8} gives 6 and 5.0.
 */
package shop.util;

public class Stats {

	public int spread(int[] values) {
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (int v : values) {
			if (v < min)
				min = v;
			if (v > max)
				max = v;
		}
		return max - min;
	}

	public double middle(int[] values) {
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (int v : values) {
			if (v < min)
				min = v;
			if (v > max)
				max = v;
		}
		return (max + min) / 2.0;
	}
}
