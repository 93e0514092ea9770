// Stand-in for the licence library (com.allenex.orion): online activation. This stand-in has no activation
// server: every request is rejected.
package com.allenex.orion;

public final class OrionUtils {

	private OrionUtils() {
	}

	/** @return the licence issued for the request; always null (rejected) in this stand-in */
	public static License attemptActivation(ActivationRequest request) {
		return null;
	}
}
