// Stand-in for ERCA (com.googlecode.erca, formal concept analysis): factory of formal contexts.
package com.googlecode.erca.rcf;

public class RcfFactory {

	public static final RcfFactory eINSTANCE = new RcfFactory();

	public FormalContext createFormalContext() {
		return new FormalContext();
	}
}
