package com.allenex.commons.plugins.graph.util;

/**
 * Thrown when the maximum number of cycles is exceeded.
 */
@SuppressWarnings("serial")
public class MaxCyclesNumberException extends Exception {
	
	/**
	 * The message is fixed; no cycle count or limit is carried.
	 */
	public MaxCyclesNumberException() {
		super ("Max number of cycles exceeded");
	}

}
