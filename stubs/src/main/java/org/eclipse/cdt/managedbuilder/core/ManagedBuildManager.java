// Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.ManagedBuildManager: creates a
// project's build information and the ids of new build objects.
package org.eclipse.cdt.managedbuilder.core;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.cdt.managedbuilder.internal.core.ManagedBuildInfo;
import org.eclipse.core.resources.IProject;

public final class ManagedBuildManager {

	private static final AtomicInteger counter = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFFFF));

	private ManagedBuildManager() {
	}

	public static ManagedBuildInfo createBuildInfo(IProject project) {
		return new ManagedBuildInfo(project);
	}

	/**
	 * An id for a child of the object with the given id: the parent id, a dot and the suffix, or a number
	 * unique in this session when there is no suffix.
	 */
	public static String calculateChildId(String superId, String suffix) {
		return superId + "." + (suffix != null ? suffix : Integer.toString(counter.incrementAndGet()));
	}
}
