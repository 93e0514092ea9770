/*
 * Supplies default preference values when the preference runtime initialises this store. Each
 * quality model, threshold and metrics database name is turned into an absolute path inside the
 * configured quality model folder, or an empty string when no file has that name. These paths are
 * stored together with fixed defaults for alpha, optimization and license-server settings.
 * BatchApplication.run later overrides should_optimize to false for its own run.
 */
package com.allenex.infusion.batch;

import com.allenex.metameta.utils.configfile.ConfigFile;
import com.allenex.model.meta.activator.Activator;

import java.io.File;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.osgi.service.prefs.Preferences;

public class BatchPreferenceInitializer extends AbstractPreferenceInitializer {
    private static final String C_FILE_NAME = "QM-C.quality";
    private static final String JAVA_FILE_NAME = "QM-JAVA.quality";
    private static final String CPP_FILE_NAME = "QM-CPP.quality";
    private static final String THRESHOLD_FILE_NAME = "thresholds.properties";
    private static final String METRICS_DBASE_C = "metricsdBase_C.txt";
    private static final String METRICS_DBASE_CPP = "metricsdBase_CPP.txt";
    private static final String METRICS_DBASE_JAVA = "metricsdBase_JAVA.txt";

    public BatchPreferenceInitializer() {
    }

    /**
     * Creates the folder when it is missing, in which case it is empty and an empty string comes
     * back. Names must match exactly, e.g. thresholds.properties in the folder yields its absolute
     * path. listFiles returns null when the folder cannot be listed, which is handled like an
     * empty folder.
     */
    private String getDefaultQualityModelFileName(String fileName) {
        File folder = new File(new ConfigFile().getQualityModelFolder());

        if (!folder.exists()) {
            folder.mkdirs();
        }
        File[] files = folder.listFiles();

        if (files == null || files.length == 0) {
            return "";
        }
        for (File file : files) {
            if (file.getName().equals(fileName)) {
                return file.getAbsolutePath();
            }
        }
        return "";
    }

    @Override
    public void initializeDefaultPreferences() {
        // Values go straight into the Activator's preference store, the same store
        // BatchApplication syncs and changes.
        Preferences preferences = Activator.getDefault().getPreferenceStore();
        preferences.put("thresholsFileName", getDefaultQualityModelFileName(THRESHOLD_FILE_NAME));
        preferences.put("qualityModelFileName_C", getDefaultQualityModelFileName(C_FILE_NAME));
        preferences.put("qualityModelFileName_JAVA", getDefaultQualityModelFileName(JAVA_FILE_NAME));
        preferences.put("qualityModelFileName_CPP", getDefaultQualityModelFileName(CPP_FILE_NAME));
        preferences.putDouble("qualityModelAlpha", 0.5);
        preferences.put("metrics_dbase_C", getDefaultQualityModelFileName(METRICS_DBASE_C));
        preferences.put("metrics_dbase_CPP", getDefaultQualityModelFileName(METRICS_DBASE_CPP));
        preferences.put("metrics_dbase_JAVA", getDefaultQualityModelFileName(METRICS_DBASE_JAVA));
        preferences.putBoolean("should_optimize", true);

        // Support Licensing
        preferences.putBoolean("orion_use_license_server", false);
        // License-server use and the custom port both start disabled, with an empty server
        // address.
        preferences.put("orion_license_server_address", "");
        preferences.putInt("orion_license_server_default_port", 48999);
        preferences.putBoolean("orion_license_server_use_custom_port", false);
        preferences.putInt("orion_license_server_custom_port", 0);
    }
}
