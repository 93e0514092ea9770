/*
 * Verifies that the quality-model preferences are filled in before an analysis relies on them.
 * Seven preference keys fall into three groups: the per-language quality models, the thresholds
 * file and the per-language metric files. The groups are checked in that order, and the first
 * group with an empty value gets an error dialog on the given shell and a false result. Because of
 * the else-if chain, the user sees at most one dialog per call.
 */
package com.allenex.infusion.intro;

import com.allenex.commons.ui.activator.Activator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;

public class QMUtil {
	private static boolean isEmpty(String s) {
		// A value counts as empty when it is null or holds only whitespace, so a value such as "
		// " fails the check.
		if (s==null || s.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean checkQMFiles(Shell shell) {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		  String qmFile_C = store.getString("qualityModelFileName_C");
		  String qmFile_CPP = store.getString("qualityModelFileName_CPP");
		  String qmFile_JAVA = store.getString("qualityModelFileName_JAVA");
		  String designFlawsThresholds = store.getString("thresholsFileName");
		  String metricFile_C = store.getString("metrics_dbase_C");		  
		  String metricFile_CPP = store.getString("metrics_dbase_CPP");		  
		  String metricFile_Java = store.getString("metrics_dbase_JAVA");
		  // Any one missing language is enough to fail this group. For example, if only the Java
		  // entry is blank, the method returns false before the thresholds are looked at.
		  if (isEmpty(qmFile_C) || isEmpty(qmFile_CPP) || isEmpty(qmFile_JAVA)) {
			  MessageDialog.openError(shell, 
									  "Quality Model", 
									  "No quality model files have been set. Please review them in the Preference Page.");
			  return false;

		  } else if (isEmpty(designFlawsThresholds)) {
			  MessageDialog.openError(shell, 
									  "Quality Model", 
									  "No threshold.properties file has been set. Please review it in the Preference Page.");
			  return false;
			  
		  } else if (isEmpty(metricFile_C) || isEmpty(metricFile_CPP) || isEmpty(metricFile_Java)) {
			  MessageDialog.openError(shell, 
									  "Quality Model", 
									  "The metric files have not been set. Please review them in the Preference Page.");
			  return false;			  
		  } else {
			  return true;

		  }

	}	
}
