// Stand-in for the licence library (com.allenex.orion): what the product tells the licensing runtime about itself.
package com.allenex.orion;

public interface IProductIdentityProvider {

	String getProductMoniker();

	ProductVersion getProductVersion();

	String getPskId();
}
