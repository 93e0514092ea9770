/*
 * Holds the preference keys for the current and saved project location.
 */
package com.allenex.infusion.gui.preferences;

public class PrefrenceConstants {
	public static final String PROJECT_LOCATION = "projectlocation";
	public static final String SAVED_PROJECT_LOCATION = "SAVED_PROJECT_LOCATION";
}
