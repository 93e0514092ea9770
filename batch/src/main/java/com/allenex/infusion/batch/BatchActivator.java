/*
 * Acts as the OSGi bundle activator. When the framework starts the bundle, start stores the bundle
 * context and this instance in static fields, and getContext and getDefault return them. stop
 * clears only the context, so getDefault keeps returning the last started instance.
 */
package com.allenex.infusion.batch;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class BatchActivator implements BundleActivator {

	private static BundleContext context;

	static BundleContext getContext() {
		return context;
	}
	
	// The plug-in ID
	public static final String PLUGIN_ID = "inFusionBatch"; //$NON-NLS-1$

	// The shared instance
	private static BatchActivator plugin;
	
	public BatchActivator() {
	}

	public void start(BundleContext bundleContext) throws Exception {
		BatchActivator.context = bundleContext;
		plugin = this;
	}

	public void stop(BundleContext bundleContext) throws Exception {
		BatchActivator.context = null;
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static BatchActivator getDefault() {
		return plugin;
	}
	
}
