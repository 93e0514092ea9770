// Stand-in for the licence library (com.allenex.orion): an installed licence. The refusing stand-in never
// installs or issues one, so nothing implements this type.
package com.allenex.orion;

import java.io.PrintWriter;

public interface License {

	/** Names of the licence types, indexed by getLicenseType(). */
	String[] TYPE_STRINGS = { "Evaluation", "Node-locked", "Floating" };

	int getLicenseType();

	String getLicenseeName();

	/** The product activation key with a separator after each group of five characters. */
	String getPak();

	void writeLicense(PrintWriter writer);
}
