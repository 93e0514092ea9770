// Stand-in for the licence library (com.allenex.orion): a product activation key as typed by the user.
// Only the form is checked here (four groups of five letters or digits); whether a key activates anything is
// decided by the licence server, and this stand-in's server refuses every request.
package com.allenex.orion;

public class ProductActivationKey {

	private static final int GROUP = 5;
	private static final int LENGTH = 4 * GROUP;

	private final String key;

	/**
	 * @param text the key, upper case, with or without separators
	 * @param separators the separator characters to skip; null skips '-', ' ' and tabs
	 * @throws OrionException if the text is not twenty letters or digits
	 */
	public ProductActivationKey(String text, String separators) {
		if (text == null)
			throw new OrionException("no product activation key");
		String skip = separators == null ? "- \t" : separators;
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (skip.indexOf(c) >= 0)
				continue;
			if (!((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')))
				throw new OrionException("invalid character in product activation key: " + c);
			sb.append(c);
		}
		if (sb.length() != LENGTH)
			throw new OrionException("a product activation key has " + LENGTH + " characters");
		key = sb.toString();
	}

	/** The key in groups of five characters joined by the separator. */
	public String asString(String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i += GROUP) {
			if (i > 0)
				sb.append(separator);
			sb.append(key, i, i + GROUP);
		}
		return sb.toString();
	}
}
