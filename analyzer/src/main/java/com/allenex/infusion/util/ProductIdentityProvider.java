/*
 * Reads the product identity from the "com.allenex.core.identity" extension point once, at
 * construction, and keeps its moniker, version, pskid and pubk attributes as strings. The license
 * file path is built from the moniker, and the version string is parsed again on each call to
 * getProductVersion. The other getters return the stored values.
 */
package com.allenex.infusion.util;

import com.allenex.metameta.utils.comparators.ExtensionOrderComparatorReverse;
import com.allenex.metameta.utils.configfile.ConfigFile;
import com.allenex.orion.FeatureActivationDescriptor;
import com.allenex.orion.IProductIdentityProvider;
import com.allenex.orion.ProductVersion;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public final class ProductIdentityProvider implements IProductIdentityProvider {
	
	private String moniker = "";

	private String version = "";
		
	private String pskid = "";
	
	private String pubk = "";
	
	private String licFile;
		
	public ProductIdentityProvider() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] configElements =
		reg.getConfigurationElementsFor("com.allenex.core.identity");

		// After sorting with the reverse extension-order comparator, index 0 is the chosen
		// identity; with no contributions this indexing throws.
		Arrays.sort(configElements, new ExtensionOrderComparatorReverse());

		// the first one is the identity to use
		IConfigurationElement identity = configElements[0];

		moniker = identity.getAttribute("moniker");
		version = identity.getAttribute("version");
		pskid = identity.getAttribute("pskid");
		pubk = identity.getAttribute("pubk");
		// For moniker "m" the path is the default license directory followed by "m.license".
		licFile = new ConfigFile().getDefaultLicenseFileDir() + moniker + ".license";
	}
		
	public final String getLicenseFile() {
		return licFile;
	}

	@Override
	public final String getProductMoniker() {
		return moniker;
	}

	@Override
	public final ProductVersion getProductVersion() {
		ProductVersion pv = null;
		try {			
			// A version string that fails to parse makes this return null instead of throwing.
			pv = new ProductVersion(this.version); 
		} catch (Exception e) {
			// Ignore
		}
		return pv;
	}
	
	public final String getPskId() {
		return pskid;
	}
		
	public final String getPublicKey() {
		return pubk;
	}

	public Reader getLicenseFileReader() {
		try { 
			// Returns null when the license file is absent.
			return new FileReader(licFile);
		} catch (FileNotFoundException e) {
			// Ignore
		}
		
		return null;
	}

	public void registerFeatureDefaults(
			Map<String, FeatureActivationDescriptor> defaults) {
	}

	/**
	 * The witness file is the configured quality model folder, read from a new ConfigFile each
	 * call.
	 */
	public File getWitnessFile() {
		return getFolder();
	}
	
	private File getFolder() {
		return new File(new ConfigFile().getQualityModelFolder());
	}
	
}
