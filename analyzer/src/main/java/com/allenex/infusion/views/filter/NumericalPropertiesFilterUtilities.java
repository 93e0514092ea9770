/*
 * Builds, on the first lookup, a map from compact lowercase keys to the names of the numerical
 * property computers of every allowed entity type, then answers all later lookups from that map.
 */
package com.allenex.infusion.views.filter;

import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;
import java.util.HashMap;

public class NumericalPropertiesFilterUtilities {
	public HashMap<String, String> propertyMapping = new HashMap<String, String>();

	private static NumericalPropertiesFilterUtilities instance;

	private NumericalPropertiesFilterUtilities() {
		init();
	}

	private void init() {
		for (EntityType type : EntityTypeFilterUtilities
				.getValidEntityTypes()) {
			for (String property : (ArrayList<String>) (ArrayList) type
					.nameAllPropertyComputers()) {
				PropertyComputer wrapper = type
						.findPropertyComputer(property);

				// Only computers whose result type name is "numerical" are mapped; a name such as
				// "Foo Bar" becomes the key "foobar", and the same key coming from another type
				// overwrites the earlier entry.
				if ((wrapper != null)
						&& wrapper.getResultEntityTypeName().equals(
								"numerical")) {
					// the property must represent a numerical
					// property, not a flag; flags have a boolean value
					// and number has double
					propertyMapping.put(property.toLowerCase().replaceAll(
							"[ ]+", ""), property);
				}
			}
		}
	}

	private String locatePropertyDefinition(final String propertyName) {
		// Only lowercases the input; it never contains spaces, since the parser splits on them and
		// the regex excludes them.
		return propertyMapping.get(propertyName.toLowerCase());
	}

	public static String getValidPropertyDefinition(final String propertyName) {
		// The map reflects the types and computers known at the first call and is not rebuilt
		// afterwards.
		if (instance == null) {
			instance = new NumericalPropertiesFilterUtilities();
		}

		return instance.locatePropertyDefinition(propertyName);
	}
}
