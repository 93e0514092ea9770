// Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.internal.core.ManagedProject: the managed
// build project made for a CDT project description.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;

public class ManagedProject {

	private final ICProjectDescription description;
	private IProject owner;

	public ManagedProject(ICProjectDescription description) {
		this.description = description;
		this.owner = description.getProject();
	}

	void setOwner(IProject owner) {
		this.owner = owner;
	}

	/** The name configurations of this project are given by default. */
	String getName() {
		return owner != null ? owner.getName() : description.getName();
	}
}
