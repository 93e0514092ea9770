/*
 * Boots an Equinox OSGi framework inside the current JVM from the jars in a product's plugins
 * directory and returns its bundle context. start builds the bundle list and framework properties,
 * then calls EclipseStarter; bundle searches the running framework, and stop shuts it down. The
 * static context is the shared state: bundle needs start to have run, and repeated start calls
 * return the same context until stop clears it.
 */
package com.allenex.itest;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the assembled runtime (product/target/product/plugins) in this JVM with the same bundle list and start
 * levels as the product's launch.sh. One framework per JVM: surefire forks each test class.
 */
public final class Runtime {

	/**
	 * Null until start succeeds and again after stop; start uses it to return early, so a second
	 * start in the same JVM boots nothing new.
	 */
	private static BundleContext context;

	private Runtime() {
	}

	/**
	 * The application may be null, and then no eclipse.application is set; eclipse.ignoreApp keeps
	 * startup from running an application either way.
	 */
	public static synchronized BundleContext start(String application) throws Exception {
		if (context != null)
			return context;
		// The product.dir system property overrides the default path, which is resolved against
		// the working directory.
		File product = new File(System.getProperty("product.dir", "../product/target/product")).getAbsoluteFile();
		File plugins = new File(product, "plugins");
		// Each start gets a new temporary directory for its configuration and workspace areas.
		File work = Files.createTempDirectory("analyzer-test").toFile();
		StringBuilder bundles = new StringBuilder();
		File osgi = null;
		for (File jar : plugins.listFiles()) {
			String name = jar.getName();
			// The framework jar itself is not listed as a bundle but becomes osgi.framework; the
			// digit after the dash keeps names such as "org.eclipse.osgi.services-" out of this
			// branch.
			if (name.matches("org\\.eclipse\\.osgi-[0-9].*")) {
				osgi = jar;
				continue;
			}
			if (name.startsWith("org.eclipse.equinox.launcher-"))
				continue;
			String entry = "reference:file:" + jar.getAbsolutePath();
			// equinox.common and felix.scr start at level 2, core.runtime and equinox.event at the
			// default level 4, and every other jar is only installed.
			if (name.startsWith("org.eclipse.equinox.common-") || name.startsWith("org.apache.felix.scr-"))
				entry += "@2:start";
			else if (name.startsWith("org.eclipse.core.runtime-") || name.startsWith("org.eclipse.equinox.event-"))
				entry += "@start";
			bundles.append(bundles.length() == 0 ? "" : ",").append(entry);
		}
		Map<String, String> props = new HashMap<>();
		props.put("osgi.bundles", bundles.toString());
		props.put("osgi.bundles.defaultStartLevel", "4");
		// If no framework jar matched, osgi is still null and this line throws a
		// NullPointerException.
		props.put("osgi.framework", osgi.toURI().toString());
		props.put("osgi.install.area", product.toURI().toString());
		props.put("osgi.configuration.area", new File(work, "configuration").toURI().toString());
		props.put("osgi.instance.area", new File(work, "workspace").toURI().toString());
		props.put("osgi.clean", "true");
		props.put("eclipse.consoleLog", "true");
		props.put("eclipse.ignoreApp", "true");
		if (application != null)
			props.put("eclipse.application", application);
		EclipseStarter.setInitialProperties(props);
		context = EclipseStarter.startup(new String[] { "-consoleLog" }, null);
		return context;
	}

	/**
	 * Returns the first bundle with that symbolic name, or null if there is none; it reads
	 * context, so start must come first.
	 */
	public static Bundle bundle(String symbolicName) {
		for (Bundle b : context.getBundles())
			if (b.getSymbolicName() != null && b.getSymbolicName().equals(symbolicName))
				return b;
		return null;
	}

	/**
	 * Without a running framework this only resets context.
	 */
	public static void stop() throws Exception {
		if (context != null)
			EclipseStarter.shutdown();
		context = null;
	}
}
