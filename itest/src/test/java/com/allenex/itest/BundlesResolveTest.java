/*
 * Checks that the product's OSGi runtime holds what it needs. Four bundles must be installed and
 * reach ACTIVE when started, and four help-related bundles must resolve through the system
 * bundle's FrameworkWiring. The runtime is stopped once, after all tests.
 */
package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.FrameworkWiring;

public class BundlesResolveTest {

	@AfterClass
	public static void shutdown() throws Exception {
		Runtime.stop();
	}

	@Test
	public void analyzerAndBatchBundlesResolve() throws Exception {
		BundleContext context = Runtime.start(null);
		for (String name : new String[] { "com.allenex.core", "com.allenex.infusion.batch", "com.allenex.stubs",
				"org.eclipse.cdt.core" }) {
			Bundle bundle = Runtime.bundle(name);
			assertNotNull(name + " installed", bundle);
			// START_TRANSIENT starts the bundle without recording it as persistently started.
			bundle.start(Bundle.START_TRANSIENT);
			assertEquals(name + " active", Bundle.ACTIVE, bundle.getState());
		}
		// The help window, its web application, the server it starts and the search index.
		FrameworkWiring wiring = context.getBundle(0).adapt(FrameworkWiring.class);
		for (String name : new String[] { "org.eclipse.help.ui", "org.eclipse.help.webapp",
				"org.eclipse.equinox.http.jetty", "org.apache.lucene.analysis-smartcn" })
			assertTrue(name + " resolves", wiring.resolveBundles(Collections.singleton(Runtime.bundle(name))));
	}
}
