// Stand-in for CDT's org.eclipse.cdt.utils.Platform (not in the served CDT core): the running operating
// system, as the Eclipse runtime reports it.
package org.eclipse.cdt.utils;

public final class Platform {

	private Platform() {
	}

	/** One of the org.eclipse.core.runtime.Platform.OS_* names, e.g. "linux" or "win32". */
	public static String getOS() {
		return org.eclipse.core.runtime.Platform.getOS();
	}
}
