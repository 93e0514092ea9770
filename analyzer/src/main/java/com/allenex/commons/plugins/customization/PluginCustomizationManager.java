/*
 * Reads customization values that plugins contribute to the com.allenex.commons.plugins.customize
 * extension point, each as a property_name and property_value string pair; the boolean and numeric
 * lookups parse whatever string findProperty returns.
 */
package com.allenex.commons.plugins.customization;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class PluginCustomizationManager {
	
	public static String findProperty(String propertyName) {
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IConfigurationElement[] payloadElements = extensionRegistry.getConfigurationElementsFor("com.allenex.commons.plugins.customize");
		
		for(int i=0; i<payloadElements.length; i++) {
			IConfigurationElement payload = payloadElements[i];
			// The first matching contribution in registry order wins, so a duplicated name
			// resolves to whichever element comes first.
			if(payload.getAttribute("property_name").equals(propertyName)) {
				return payload.getAttribute("property_value");
			}
		}
		return null;
	}
	
	public static boolean findBooleanProperty(String propertyName) {
		String value = findProperty(propertyName);
		if(value != null) {
			return Boolean.parseBoolean(value);
		} else
			return false;
	}
	
	public static Double findNumericProperty(String propertyName) {
		String value = findProperty(propertyName);
		if(value != null) {
			return Double.parseDouble(value);
		}
		
		// A missing property yields -1.0, while a present but non-numeric value makes parseDouble
		// throw NumberFormatException.
		return -1.0;
	}

}
