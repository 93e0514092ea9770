/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.allenex.infusion.util;

public class InFusionStatException extends Exception {
	private static final long serialVersionUID = -3681676057821464302L;

	public InFusionStatException(String message) {
		super(message);
	}

}
