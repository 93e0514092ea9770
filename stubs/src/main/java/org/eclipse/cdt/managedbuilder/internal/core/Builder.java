// Stand-in for CDT managed build's builder: whether the build makefiles are generated (managed) or not.
package org.eclipse.cdt.managedbuilder.internal.core;

public class Builder {

	/** Nothing here builds, so the choice is not kept. */
	public void setManagedBuildOn(boolean on) {
	}
}
