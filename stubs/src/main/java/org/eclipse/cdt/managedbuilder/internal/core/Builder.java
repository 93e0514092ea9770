// Stand-in for CDT managed build's builder: whether the build makefiles are generated (managed) or not.
package org.eclipse.cdt.managedbuilder.internal.core;

public class Builder {

	private boolean managedBuildOn = true;

	public void setManagedBuildOn(boolean on) {
		managedBuildOn = on;
	}

	public boolean isManagedBuildOn() {
		return managedBuildOn;
	}
}
