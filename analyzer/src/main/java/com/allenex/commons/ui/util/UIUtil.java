/*
 * Formats a millisecond duration, leaving out zero hours or minutes; for example, 3723000 ms gives
 * "1h 2m 3s" and 5000 ms gives "5s".
 */
package com.allenex.commons.ui.util;

public class UIUtil {

	public static String millisToString(long millis) {
		long seconds = millis / 1000;
		int secs = (int) (seconds % 60);
		int min = (int) ((seconds % 3600) / 60);
		int hours = (int) (seconds / 3600);
		String result = "";

		if (hours > 0) {
			result += hours + "h ";
		}

		if (min > 0) {
			result += min + "m ";
		}

		return result + secs + "s";
	}
}
