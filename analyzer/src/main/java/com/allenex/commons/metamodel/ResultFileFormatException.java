package com.allenex.commons.metamodel;

/**
 * Exception to signal non compliance with the FTS FORMAT
 */
public class ResultFileFormatException extends Exception {

	private static final long	serialVersionUID	= -2519106097691546291L;

	/**
	 * Carries only a message; there is no constructor that takes a cause.
	 */
	public ResultFileFormatException(String message) {
		super(message);
	}
}
