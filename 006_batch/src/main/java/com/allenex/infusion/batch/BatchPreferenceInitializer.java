/*
 * Registers default values in the plugin preference store when the batch run calls
 * initializeDefaultPreferences. Defaults that are file paths are found by looking up fixed file
 * names in the quality model folder given by ConfigFile, and become an empty string when the file
 * is absent; the other defaults are constants. Because these are only defaults, any value already
 * set explicitly keeps priority.
 */
package com.allenex.infusion.batch;

import com.allenex.infusion.Activator;
import com.allenex.metameta.utils.configfile.ConfigFile;

import java.io.File;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class BatchPreferenceInitializer extends AbstractPreferenceInitializer{
	
	private static final String C_FILE_NAME = "QM-C.quality";
	private static final String JAVA_FILE_NAME = "QM-JAVA.quality";
	private static final String CPP_FILE_NAME = "QM-CPP.quality";
	private static final String THRESHOLD_FILE_NAME = "thresholds.properties";
	private static final String METRICS_DBASE_C = "metricsdBase_C.txt";
	private static final String METRICS_DBASE_CPP = "metricsdBase_CPP.txt";


	/**
	 * Creates the quality model folder if missing, then scans its entries for an exact,
	 * case-sensitive name match and returns that entry's absolute path, or "" when nothing
	 * matches.
	 */
	private String getDefaultQualityModelFileName(String fileName){
		ConfigFile configFile = new ConfigFile();
		
		File runtimeFile = new File(configFile.getQualityModelFolder());
		if (!runtimeFile.exists())
			runtimeFile.mkdirs();
		
		
		File[] listFiles = runtimeFile.listFiles();
		if(listFiles.length != 0){
			for(File aFile : listFiles){
				
				
				if(aFile.getName().equals(fileName)){
					return aFile.getAbsolutePath(); 
				}
			}
		}
		
		// An empty string means the file was not found.
		return "";
	}
	

	
	

	@Override
	public void initializeDefaultPreferences() {
		
		// Keys are stored exactly as spelled here and must match the spelling used by code that
		// reads them.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		store.setDefault("thresholsFileName", getDefaultQualityModelFileName(THRESHOLD_FILE_NAME));
		store.setDefault("qualityModelFileName_C", getDefaultQualityModelFileName(C_FILE_NAME));
		store.setDefault("qualityModelFileName_JAVA", getDefaultQualityModelFileName(JAVA_FILE_NAME));
		store.setDefault("qualityModelFileName_CPP", getDefaultQualityModelFileName(CPP_FILE_NAME));
		store.setDefault("qualityModelAlpha", 0.5);		
		store.setDefault("metrics_dbase_C", getDefaultQualityModelFileName(METRICS_DBASE_C));
		store.setDefault("metrics_dbase_CPP", getDefaultQualityModelFileName(METRICS_DBASE_CPP));
		// run has already set this key to false explicitly, so the true default applies only where
		// no value is set.
		store.setDefault("should_optimize", true);
		store.setDefault("orion_default_license_file", "license/inFusion.license");
		store.setDefault("orion_use_license_server", false);
		store.setDefault("orion_license_server_address", "");
		store.setDefault("orion_license_server_default_port", 49999);
		store.setDefault("orion_license_server_use_custom_port", false);
		store.setDefault("orion_license_server_custom_port", 0);
	}
}
