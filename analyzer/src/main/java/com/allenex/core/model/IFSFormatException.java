/*
 * Checked exception without a message that readConfiguration throws on malformed configuration
 * text.
 */
package com.allenex.core.model;

public class IFSFormatException extends Exception {

	private static final long	serialVersionUID	= -3902462776597094035L;
}
