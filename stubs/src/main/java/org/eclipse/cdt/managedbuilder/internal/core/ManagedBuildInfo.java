// Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.internal.core.ManagedBuildInfo: the build
// information of one project, i.e. its managed project.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.core.resources.IProject;

public class ManagedBuildInfo {

	private final IProject owner;

	public ManagedBuildInfo(IProject owner) {
		this.owner = owner;
	}

	public void setManagedProject(ManagedProject managedProject) {
		managedProject.setOwner(owner);
	}
}
