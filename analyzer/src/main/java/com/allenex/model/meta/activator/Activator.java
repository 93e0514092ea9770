package com.allenex.model.meta.activator;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * Gives the model side its preferences: the instance-scope node of the analyzer bundle. The
 * workbench store of com.allenex.commons.ui.activator.Activator is a view of the same node, so a
 * value written through either is read by both. Needs no start: the node is looked up on each call.
 */
public class Activator {

	/** The qualifier of the shared preference node: the analyzer's bundle symbolic name. */
	public static final String PLUGIN_ID = "com.allenex.core";

	private static final Activator plugin = new Activator();

	public static Activator getDefault() {
		return plugin;
	}

	public IEclipsePreferences getPreferenceStore() {
		// The first look at the default scope runs the node's preference initializer.
		DefaultScope.INSTANCE.getNode(PLUGIN_ID);
		return InstanceScope.INSTANCE.getNode(PLUGIN_ID);
	}
}
