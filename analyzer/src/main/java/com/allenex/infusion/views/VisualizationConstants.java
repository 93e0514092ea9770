/*
 * Shared string keys for filter rule, text and error values, and for the filter and content
 * counters.
 */
package com.allenex.infusion.views;

public interface VisualizationConstants {

	public static final String FILTER_RULE_KEY = "filter_rule_key";
	public static final String FILTER_TEXT_KEY = "filter_text_key";
	public static final String FILTER_ERROR_KEY = "filter_error_key";

	public static final String FILTER_COUNTER = "filter_counter";
	public static final String CONTENT_COUNTER = "content_counter";
}
