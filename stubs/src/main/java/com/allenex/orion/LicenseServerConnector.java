// Stand-in for the licence library (com.allenex.orion): the connection to a floating-licence server. This
// stand-in has no server protocol: every connection attempt is refused.
package com.allenex.orion;

public class LicenseServerConnector {

	/** @throws OrionException always: the connection is refused */
	public LicenseServerConnector(String address, int port, String licensee, String pak) {
		throw new OrionException("Connection to license server " + address + ":" + port
				+ " refused: license servers are not supported by this build.");
	}
}
