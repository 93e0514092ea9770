/*
 * Message texts that FilterRuleParser passes to FilterRuleException, one for each rejected part of
 * a filter: the whole form, property, expression, operator, threshold and type.
 */
package com.allenex.infusion.views.filter;

/**
 * Constants for error messages
 */
public class FilterMessages {
	/**
	 * The parser's catch-all branch throws a literal with this same text.
	 */
	public static final String FilterRuleException_InvalidFilterMessage = "Invalid filter!";
	public static final String FilterRuleException_InvalidPropertyMessage = "Invalid property!";
	public static final String FilterRuleException_InvalidExpressionMessage = "Wrong expression format!";
	public static final String FilterRuleException_InvalidOperatorMessage = "Invalid operator!";
	public static final String FilterRuleException_InvalidThresholdMessage = "Invalid threshold!";
	public static final String FilterRuleException_InvalidEntityTypeMessage = "Invalid type!";
}
