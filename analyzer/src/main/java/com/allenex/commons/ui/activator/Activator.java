package com.allenex.commons.ui.activator;

import com.allenex.export.activator.CoreActivator;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * The analyzer bundle's activator. Its preference store is the instance-scope node named after the
 * bundle, the same node com.allenex.model.meta.activator.Activator hands out. Starting the bundle
 * also starts CoreActivator, which loads the accepted plugin names.
 */
public class Activator extends AbstractUIPlugin {

	private static Activator plugin;

	private final CoreActivator coreActivator = new CoreActivator();

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		coreActivator.start(context);
	}

	public void stop(BundleContext context) throws Exception {
		coreActivator.stop(context);
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * The store AbstractUIPlugin creates on the node of the bundle's symbolic name
	 * (com.allenex.model.meta.activator.Activator.PLUGIN_ID) and saves when the bundle stops.
	 */
	@Override
	public ScopedPreferenceStore getPreferenceStore() {
		return (ScopedPreferenceStore) super.getPreferenceStore();
	}
}
