package com.allenex.infusion.util;

/**
 * Exception for the InFusion statistics commands
 *
 */
public class InFusionStatException extends Exception {
	private static final long serialVersionUID = -3681676057821464302L;

	/**
	 * Carries only a message, which callers print to standard error.
	 */
	public InFusionStatException(String string) {
		super(string);
	}

}
