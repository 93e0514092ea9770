// Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.internal.dataprovider.ConfigurationDataProvider:
// only the set-up of the language settings of a new configuration. Without managed build there is no build
// output to discover settings from, so the project uses the include paths and macros stored in its
// configurations and the configuration gets no language settings providers.
package org.eclipse.cdt.managedbuilder.internal.dataprovider;

import java.util.Collections;

import org.eclipse.cdt.core.language.settings.providers.ILanguageSettingsProvidersKeeper;
import org.eclipse.cdt.core.language.settings.providers.ScannerDiscoveryLegacySupport;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.core.resources.IProject;

public final class ConfigurationDataProvider {

	private ConfigurationDataProvider() {
	}

	public static void setDefaultLanguageSettingsProviders(IProject project, Configuration configuration,
			ICConfigurationDescription description) {
		ScannerDiscoveryLegacySupport.setLanguageSettingsProvidersFunctionalityEnabled(project, false);
		if (description instanceof ILanguageSettingsProvidersKeeper) {
			ILanguageSettingsProvidersKeeper keeper = (ILanguageSettingsProvidersKeeper) description;
			keeper.setDefaultLanguageSettingsProvidersIds(new String[0]);
			keeper.setLanguageSettingProviders(Collections.emptyList());
		}
	}
}
