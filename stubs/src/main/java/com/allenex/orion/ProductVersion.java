// Stand-in for the licence library (com.allenex.orion): a product version "major.minor.service[.qualifier]".
package com.allenex.orion;

public class ProductVersion {

	private final int major;
	private final int minor;
	private final int service;

	/**
	 * Lenient: missing or non-numeric parts count as 0 (leading digits of a part are used), so
	 * "1.2" is 1.2.0 and "2.0.1.qualifier" is 2.0.1.
	 */
	public ProductVersion(String version) {
		String[] parts = version == null ? new String[0] : version.trim().split("\\.");
		major = part(parts, 0);
		minor = part(parts, 1);
		service = part(parts, 2);
	}

	private static int part(String[] parts, int index) {
		if (index >= parts.length)
			return 0;
		String p = parts[index].trim();
		int end = 0;
		while (end < p.length() && end < 9 && Character.isDigit(p.charAt(end)))
			end++;
		return end == 0 ? 0 : Integer.parseInt(p.substring(0, end));
	}

	public String getMajorDotMinorDotService() {
		return major + "." + minor + "." + service;
	}

	@Override
	public String toString() {
		return getMajorDotMinorDotService();
	}
}
