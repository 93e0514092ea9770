// Stand-in for the licence library (com.allenex.orion): the licensing runtime. It ALWAYS refuses: the product
// is never activated, no capability is granted and no licence is ever installed. It only remembers the
// product's identity provider, so the product can still stamp its version into the files it writes.
package com.allenex.orion;

public final class OrionRuntime {

	private static IProductIdentityProvider identityProvider;

	private OrionRuntime() {
	}

	public static boolean isActivated() {
		return false;
	}

	public static boolean checkCapabilities(String capability) {
		return false;
	}

	public static License getInstalledLicense() {
		return null;
	}

	public static synchronized IProductIdentityProvider getActiveIdentityProvider() {
		return identityProvider;
	}

	/**
	 * Reloads the licensing state for the provider, through the server if a connector is given.
	 *
	 * @return the reason the product is not activated (always, in this stand-in)
	 */
	public static synchronized Exception reset(IProductIdentityProvider provider, LicenseServerConnector connector) {
		if (provider != null)
			identityProvider = provider;
		return new OrionException("no valid license: licensing is not available in this build");
	}
}
