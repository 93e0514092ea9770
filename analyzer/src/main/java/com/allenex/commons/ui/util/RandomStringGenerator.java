/*
 * Produces random lowercase strings with lengths in a given range. Every result is remembered in
 * shared static state, so no two results differ only in letter case.
 */
package com.allenex.commons.ui.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class RandomStringGenerator {
	private static Random _rand = new Random();

	private static ArrayList<String> _allStrings = new ArrayList<String>();

	private RandomStringGenerator() {
	}

	public static int rand(int lo, int hi) {
		// n is the size of the inclusive range; for example, lo 5 and hi 15 give n 11 and a result
		// from 5 to 15.
		int n = hi - lo + 1;
		int i = _rand.nextInt() % n;
		// The remainder of nextInt can be negative, from -(n-1) to n-1, so it is flipped to land
		// in 0..n-1.
		if (i < 0)
			i = -i;
		return lo + i;
	}

	public static String randomstring(int lo, int hi) {
		int n = rand(lo, hi);
		byte b[] = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) rand('a', 'z');

		String s = new String(b);
		if (!checkUnique(s))
			s = randomstring(lo, hi);
		return s;
	}

	private static boolean checkUnique(String s) {
		Iterator<String> it = _allStrings.iterator();
		while (it.hasNext())
			if (it.next().compareToIgnoreCase(s) == 0)
				return false;
		_allStrings.add(s);
		return true;
	}

	public static String randomstring() {
		return RandomStringGenerator.randomstring(5, 15);
	}

}
