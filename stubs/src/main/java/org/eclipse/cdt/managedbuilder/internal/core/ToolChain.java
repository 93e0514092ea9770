// Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.internal.core.ToolChain: a tool chain,
// known here only by its id.
package org.eclipse.cdt.managedbuilder.internal.core;

public class ToolChain {

	private final String id;

	public ToolChain(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
