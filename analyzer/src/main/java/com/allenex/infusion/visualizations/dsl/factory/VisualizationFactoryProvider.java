/*
 * Picks the IVisualizationFactory lazily from the Eclipse extension registry and caches it in a
 * static field. The first call scans the extension point's contributions and instantiates the
 * class of the highest-ranked one. Later calls return the cached instance.
 */
package com.allenex.infusion.visualizations.dsl.factory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class VisualizationFactoryProvider {

    private static IVisualizationFactory factory;

    private static final String EXTENSION_ID = "com.allenex.infusion.visualizations";

    public static IVisualizationFactory factory() {
        if (factory != null) {
            return factory;
        } else {
            // Use the extension with the highest "rank" attribute.

            IConfigurationElement default_ext = null;
            // Starting at 0 means only positive ranks can win. The strict comparison keeps the
            // first of equal ranks: ranks 0, 3, 3 select the first 3.
            int maxrank = 0;

            IExtensionRegistry registry = Platform.getExtensionRegistry();

            IConfigurationElement[] configurationElements = registry.getConfigurationElementsFor(EXTENSION_ID);
            for (IConfigurationElement e : configurationElements) {
                // A missing or non-numeric rank makes parseInt throw NumberFormatException.
                int rank = Integer.parseInt(e.getAttribute("rank"));
                if (rank > maxrank) {
                    maxrank = rank;
                    default_ext = e;
                }
            }

            if (default_ext != null) {
                try {
                    factory = (IVisualizationFactory) default_ext.createExecutableExtension("class");
                } catch (CoreException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                return factory;
            } else {
                // The field stays null here, so the next call scans the registry again.
                throw new RuntimeException("No extension found for the extension point " + EXTENSION_ID);
            }

        }
    }
}
