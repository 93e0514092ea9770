/*
 * Unchecked exception the filter parser throws, carrying a FilterMessages text.
 */
package com.allenex.infusion.views.filter;

public class FilterRuleException extends RuntimeException {

	private static final long serialVersionUID = -2205090314947714920L;

	public FilterRuleException(String message) {
		super(message);
	}

}
