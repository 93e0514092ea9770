package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class BundlesResolveTest {

	@AfterClass
	public static void shutdown() throws Exception {
		Runtime.stop();
	}

	@Test
	public void analyzerAndBatchBundlesResolve() throws Exception {
		Runtime.start(null);
		for (String name : new String[] { "com.allenex.core", "com.allenex.infusion.batch", "com.allenex.stubs",
				"org.eclipse.cdt.core" }) {
			Bundle bundle = Runtime.bundle(name);
			assertNotNull(name + " installed", bundle);
			bundle.start(Bundle.START_TRANSIENT);
			assertEquals(name + " active", Bundle.ACTIVE, bundle.getState());
		}
	}
}
