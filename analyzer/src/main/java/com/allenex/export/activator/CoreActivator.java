/*
 * Bundle activator that, on start, reads each plugin-name list contributed under the customize
 * extension point and sorts the names into a base set, a C/C++ set and an object-oriented set.
 * acceptedPlugins() later merges these sets according to the current model's language and the
 * stored quality-model alpha preference. The instance is published in a static field only after
 * loading, so getDefault() returns null before start runs.
 */
package com.allenex.export.activator;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.utils.configfile.ConfigFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashSet;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class CoreActivator implements BundleActivator {
	private static CoreActivator plugin;

	private HashSet<String> acceptedPlugins;

	private HashSet<String> acceptedCorCppPlugins;

	private HashSet<String> acceptedOOPlugins;

	public CoreActivator() {
		acceptedPlugins = new HashSet<String>();
		acceptedCorCppPlugins = new HashSet<String>();
		acceptedOOPlugins = new HashSet<String>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext
	 * )
	 */
	public void start(BundleContext context) throws Exception {
		loadNamesOfAcceptedPlugins();
		CoreActivator.plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
	}

	/**
	 * Returns a new set on each call, so callers can change it without touching the stored sets.
	 * OO names join when the repository reports an object-oriented or mixed model for alpha, and
	 * C/C++ names join when the model is C or C++.
	 */
	public HashSet<String> acceptedPlugins() {
		double alpha = com.allenex.model.meta.activator.Activator
				.getDefault().getPreferenceStore().getDouble(
						"qualityModelAlpha", 0.0);

		HashSet<String> accepted = new HashSet<String>(acceptedPlugins);

		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(
				alpha))
			accepted.addAll(acceptedOOPlugins);

		if (DefaultModelRepository.getModelRepository().isC()
				|| DefaultModelRepository.getModelRepository().isCpp())
			accepted.addAll(acceptedCorCppPlugins);

		return accepted;
	}

	public static CoreActivator getDefault() {
		return plugin;
	}

	/**
	 * Only elements whose property_name is accepted_plugins count. Their property_value names a
	 * file in the contributing bundle, read as one trimmed plugin name per line with blank lines
	 * skipped.
	 */
	private void loadNamesOfAcceptedPlugins() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();

		IConfigurationElement[] elements = reg
				.getConfigurationElementsFor("com.allenex.commons.plugins.customize");
		for (int i = 0; i < elements.length; i++) {
			IConfigurationElement element = elements[i];
			String property_name = element.getAttribute("property_name");

			if (!property_name.equals("accepted_plugins"))
				continue;

			try {
				IExtension extension = element.getDeclaringExtension();
				IContributor contributor = extension.getContributor();
				String name = contributor.getName();
				String fileName = element.getAttribute("property_value");

				ConfigFile ff = new ConfigFile();
				BufferedReader input = ff.getPluginResource(name, fileName);

				try {
					String line;

					while ((line = input.readLine()) != null) {
						line = line.trim();
						if (line.isEmpty())
							continue;

						// The suffix picks the set: a line foo_corcpp stores foo in the C/C++ set.
						// replaceAll strips every occurrence of the suffix, not only the trailing
						// one.
						if (line.endsWith("_corcpp")) {
							acceptedCorCppPlugins.add(line.replaceAll(
									"_corcpp", ""));
						} else if (line.endsWith("_oo")) {
							acceptedOOPlugins
									.add(line.replaceAll("_oo", ""));
						} else {
							acceptedPlugins.add(line);
						}
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}
			} catch (InvalidRegistryObjectException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Joins DISPLAY and SESSIONNAME with #. An unset variable is null and is appended as the text
	 * null, so with only DISPLAY=:0 set the result is :0#null.
	 */
	public String getSessionId() {
		StringBuffer ss = new StringBuffer();

		try {
			ss.append(System.getenv("DISPLAY"));
		} catch (Exception e) {
		}
		ss.append("#"); //$NON-NLS-1$

		try {
			ss.append(System.getenv("SESSIONNAME")); //$NON-NLS-1$
		} catch (Exception e) {
		}
		return ss.toString();
	}
}
