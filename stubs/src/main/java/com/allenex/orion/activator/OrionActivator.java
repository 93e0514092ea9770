// Stand-in for the licence library (com.allenex.orion): start and stop of the licensing runtime.
package com.allenex.orion.activator;

import com.allenex.orion.IProductIdentityProvider;
import com.allenex.orion.OrionRuntime;

public final class OrionActivator {

	private OrionActivator() {
	}

	/** Starts licensing for the product; the stand-in only records the provider (it stays unactivated). */
	public static void startupLicensingMechanism(IProductIdentityProvider provider) {
		OrionRuntime.reset(provider, null);
	}

	/** Nothing to release: the stand-in holds no licence, connection or file. */
	public static void shutdownLicensingMechanism() {
	}
}
