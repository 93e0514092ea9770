/*
 * Looks up customization values contributed through the "com.allenex.commons.ui.customize"
 * extension point. findProperty scans the contributed configuration elements for a matching
 * property_name and returns its property_value, and the boolean and numeric helpers parse that
 * string, falling back to false or -1 when no element matches.
 */
package com.allenex.commons.customization;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class UICustomizationManager
{
	public static boolean findBooleanProperty(String propertyId)
	{
		String value = findProperty(propertyId);
		if ( value != null ) return Boolean.parseBoolean(value);
		
		return false;
	}

	public static double findNumericProperty(String propertyId)
	{
		String value = findProperty(propertyId);
		// A value present but not numeric makes Double.parseDouble throw NumberFormatException.
		if ( value != null ) return Double.parseDouble(value);

		return -1;
	}

	public static String findProperty(String propertyName)
	{
		IConfigurationElement[] elements
			= Platform.getExtensionRegistry().getConfigurationElementsFor(
					"com.allenex.commons.ui.customize");
	     
		for (int i = 0; i < elements.length; i++) 
		{
			IConfigurationElement element = elements[i];
			if ( element.getAttribute("property_name").equals(propertyName)) {
				return element.getAttribute("property_value");
			}
		}
		return null;
	}
}
