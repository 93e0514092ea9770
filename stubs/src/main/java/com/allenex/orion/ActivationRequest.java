// Stand-in for the licence library (com.allenex.orion): an activation request, written to a ".request" file
// for the offline procedure.
package com.allenex.orion;

import java.io.PrintWriter;

public class ActivationRequest {

	private final ProductActivationDescriptor descriptor;

	public ActivationRequest(ProductActivationDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	/** Writes the request as "name=value" lines. */
	public void writeRequest(PrintWriter writer) {
		writer.println("product=" + descriptor.moniker);
		writer.println("version=" + (descriptor.version == null ? "" : descriptor.version.getMajorDotMinorDotService()));
		writer.println("pskid=" + descriptor.pskId);
		writer.println("licensee=" + descriptor.licensee);
		writer.println("key=" + descriptor.key.asString("-"));
		writer.flush();
	}
}
