// Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.internal.core.Configuration: a build
// configuration whose settings data has a root folder with a C and a C++ language, each holding include paths
// and macros.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.core.settings.model.extension.CFolderData;
import org.eclipse.cdt.core.settings.model.extension.impl.CDataFactory;
import org.eclipse.core.runtime.Path;

public class Configuration {

	private static final int ENTRY_KINDS = ICSettingEntry.INCLUDE_PATH | ICSettingEntry.MACRO;

	private final ManagedProject managedProject;
	private final ToolChain toolChain;
	private final String id;
	private final String name;
	private final Builder builder = new Builder();
	private CConfigurationData data;

	/**
	 * @param toolChain may be null (no tool chain)
	 * @param name the configuration's name; null takes the project's name
	 */
	public Configuration(ManagedProject managedProject, ToolChain toolChain, String id, String name) {
		this.managedProject = managedProject;
		this.toolChain = toolChain;
		this.id = id;
		this.name = name != null ? name : managedProject.getName();
	}

	public Builder getEditableBuilder() {
		return builder;
	}

	public synchronized CConfigurationData getConfigurationData() {
		if (data == null) {
			CDataFactory factory = CDataFactory.getDefault();
			data = factory.createConfigurationdata(id, name, null, false);
			CFolderData root = factory.createFolderData(data, null, id + ".root", false, Path.ROOT);
			factory.link(data, root);
			factory.link(root, factory.createLanguageData(data, root, id + ".c", "GNU C", "org.eclipse.cdt.core.gcc",
					ENTRY_KINDS, new String[] { "org.eclipse.cdt.core.cSource", "org.eclipse.cdt.core.cHeader" }, true));
			factory.link(root, factory.createLanguageData(data, root, id + ".cpp", "GNU C++",
					"org.eclipse.cdt.core.g++", ENTRY_KINDS,
					new String[] { "org.eclipse.cdt.core.cxxSource", "org.eclipse.cdt.core.cxxHeader" }, true));
			factory.link(data, factory.createBuildData(data, null, id + ".build", name, false));
			factory.link(data, factory.createTargetPlatformData(data, null,
					(toolChain != null ? toolChain.getId() : id) + ".target", name, false));
		}
		return data;
	}
}
