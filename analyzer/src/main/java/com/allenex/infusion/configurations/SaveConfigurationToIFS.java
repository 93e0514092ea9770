/*
 * Writes a project's configuration text to a .ifs file that the user picks. Given null,
 * openDialogBoxForSaveIFSConfiguration looks up the text in the stored project whose preference
 * node is named like the current model system, using the node layout that
 * RunConfigurationsContentProvider writes. The file is written as UTF-8, and success or any
 * exception is reported in a message box.
 */
package com.allenex.infusion.configurations;

import com.allenex.infusion.util.DefaultModelRepository;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class SaveConfigurationToIFS {

	private static final String ALLPROJECTS = "com.allenex.infusion.projects";

	public void openDialogBoxForSaveIFSConfiguration(String wizardConfiguration) {
		
		String configuration;
		
		try {
			// Null means export the configuration stored for the system now loaded.
			if (wizardConfiguration == null) {
				configuration = getCurrentConfiguration();
			} else {
				configuration = wizardConfiguration;
			}
			
			FileDialog fileDialog = new FileDialog(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), SWT.SAVE);
			fileDialog.setFileName("configuration.ifs");
			fileDialog.setFilterExtensions(new String[] { "*.ifs" });
			String path = fileDialog.open();

			// A null path means the user cancelled, so nothing is written and no message is shown.
			if (path != null) {
				saveIFSConfigurationToFile(configuration, path);
							
			MessageBox messageBox = new MessageBox(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getShell());
				messageBox
						.setMessage("Project configuration succesfully saved to file "
								+ path);
				messageBox.open();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			MessageBox messageBox = new MessageBox(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(),
					SWT.APPLICATION_MODAL | SWT.ICON_ERROR | SWT.OK);
			// Some exceptions carry no message, so toString gives at least the class name.
			messageBox.setMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			messageBox.open();
		}
	}

	public String getCurrentConfiguration() {
		String configuration = "";
		com.allenex.memoria.core.System system = DefaultModelRepository.getModelRepository().getSystem();
		Preferences preferences = ConfigurationScope.INSTANCE
				.getNode("com.allenex.commons.gui");

		try {
			preferences.sync();
		} catch (BackingStoreException e1) {
			e1.printStackTrace();
		}

		Preferences allProjectsPreferences = preferences
				.node(ALLPROJECTS);

		try {
			String[] allProjects = allProjectsPreferences.childrenNames();

			// Returns an empty string when nothing is stored or when no node matches the system
			// name.
			if (allProjects == null || allProjects.length == 0) {
				return configuration;
			}

			for (int i = 0; i < allProjects.length; i++) {

				// Project node names are project names, so this finds the stored project named
				// like the model system.
				if (system.getName().equals(allProjects[i])) {
					Preferences projectPreferences = allProjectsPreferences
							.node(allProjects[i]);

					configuration = projectPreferences
							.get("com.allenex.prefs.project.configuration",
									"");

				}
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
		return configuration;
	}

	public void saveIFSConfigurationToFile(String configuration, String path)
			throws IOException, UnsupportedEncodingException,
			FileNotFoundException {
		File file = new File(path);
		// createNewFile does nothing if the file already exists, and FileOutputStream then
		// truncates it, so an existing file is overwritten.
		file.createNewFile();
		// Written as UTF-8 whatever the platform's default charset is.
		Writer os = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(file), "UTF8"));
		PrintWriter out = new PrintWriter(os);

		out.print(configuration);
		out.flush();
		out.close();
		os.close();

	}
}
