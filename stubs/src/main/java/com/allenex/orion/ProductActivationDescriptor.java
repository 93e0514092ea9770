// Stand-in for the licence library (com.allenex.orion): the product and user data an activation request
// carries.
package com.allenex.orion;

public class ProductActivationDescriptor {

	final String moniker;
	final ProductVersion version;
	final String pskId;
	final String licensee;
	final ProductActivationKey key;

	public ProductActivationDescriptor(String moniker, ProductVersion version, String pskId, String licensee,
			ProductActivationKey key) {
		this.moniker = moniker;
		this.version = version;
		this.pskId = pskId;
		this.licensee = licensee;
		this.key = key;
	}
}
