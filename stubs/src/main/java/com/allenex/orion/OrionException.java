// Stand-in for the licence library (com.allenex.orion): the exception it reports refusals and bad input with.
package com.allenex.orion;

public class OrionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public OrionException(String message) {
		super(message);
	}
}
