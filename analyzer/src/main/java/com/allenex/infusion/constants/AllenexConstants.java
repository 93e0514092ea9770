/*
 * Shared regular expression that splits text into lines on CRLF, CR or LF endings.
 */
package com.allenex.infusion.constants;

public interface AllenexConstants {
	public static final String SPLIT = "\r\n|\r|\n";
}
