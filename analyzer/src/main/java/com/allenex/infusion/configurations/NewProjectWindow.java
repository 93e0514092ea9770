/*
 * Dialog that takes a source folder for a project in one language, then either runs an analysis on
 * it right away or stores it and opens the project configuration wizard. The path text field
 * drives the dialog. Its modify listener enables Run and Configure only while the text names an
 * existing directory. Both actions build a fresh Project from that text and projectName, which the
 * folder picker sets to the chosen folder's last path segment. Run resets shared loader and cache
 * state and writes a snapshot under the install location, while Configure stores preferences
 * through a RunConfigurationsContentProvider and closes with return code 10.
 */
package com.allenex.infusion.configurations;

import com.allenex.commons.plugins.dataclumps.DataClumpsClusteringResultsSystemwide;
import com.allenex.commons.ui.activator.Activator;
import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.core.model.Project;
import com.allenex.core.model.ProjectType;
import com.allenex.infusion.intro.QMUtil;
import com.allenex.infusion.wizard.subsystems.FolderElement;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.metameta.utils.configfile.ConfigFile;
import com.allenex.metameta.utils.html.HTMLPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewProjectWindow extends TitleAreaDialog {
	private String language;
	private Text sourceFolderPathTextField;
	private Button openFolderButton;
	/**
	 * Stays "Project (0)" unless a folder is picked through openFolderDialog; a path typed by hand
	 * does not change it.
	 */
	private String projectName;
	/**
	 * Built with the dialog, so installed project types and stored projects are loaded when the
	 * dialog is constructed.
	 */
	private RunConfigurationsContentProvider contentProvider = new RunConfigurationsContentProvider();
	private Shell parentShell;
	private String message = "Source code location: "; 

	public NewProjectWindow(Shell shell, String language) {
		super(shell);

		parentShell = shell;
		this.language = language;

		// Only the TYPE_KW language gets the "Project location" label; every other language keeps
		// the default text.
		if (Languages.TYPE_KW.getName().equals(language)) {
			message = "Project location: ";
		}

		projectName = "Project (0)";
	}

	/**
	 * 1034 is the id of the Configure button made in createButtonsForButtonBar, so this works only
	 * once the button bar exists.
	 */
	private void setRunAndConfigureButtonsEnabled(boolean enabled) {
		getButton(Window.OK).setEnabled(enabled);
		getButton(1034).setEnabled(enabled);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle("Analyze a " + language + " project");
		
		Composite area = (Composite) super.createDialogArea(parent);
		final Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		GridLayout layout = new GridLayout();
		// Three columns put the label, path field and folder button on one row.
		layout.numColumns = 3;

		createLabel(message, container);

		sourceFolderPathTextField = createText(container);
		
		sourceFolderPathTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Runs on every keystroke and on setText, so typed and picked paths are checked
				// alike; a path to a file rather than a folder keeps both buttons disabled.
				if ((new File(sourceFolderPathTextField.getText())).isDirectory()) {
					setRunAndConfigureButtonsEnabled(true);
				} else {
					setRunAndConfigureButtonsEnabled(false);
				}
			}
		});

		openFolderButton = createButton(container, ImageUtil.ownedImage(container, "fldr_obj.gif"));
		openFolderButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				openFolderDialog(container);
			}

			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});
		


		layout.makeColumnsEqualWidth = false;
		container.setLayout(layout);

		return container;
	}

	private void createLabel(String name, Composite composite) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(name);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
	}

	private Text createText(Composite composite) {
		Text text = new Text(composite, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		text.setLayoutData(gridData);
		return text;
	}

	private Button createButton(Composite composite, Image buttonImage) {
		Button button = new Button(composite, SWT.NONE);
		button.setImage(buttonImage);
		GridData gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		button.setLayoutData(gridData);
		return button;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, Window.CANCEL, "Cancel", false);
		createButton(parent, 1034, "Configure", false);
		createButton(parent, Window.OK, "Run", true);

		// Run and Configure stay disabled until a valid directory is entered
		getButton(0).setEnabled(false);
		getButton(1034).setEnabled(false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		super.buttonPressed(buttonId);

		// Dialog's own handling covers OK and Cancel; the custom Configure id is handled here.
		if ((1034 == buttonId)) {
			// Must run before close, because createNewProject reads the path text field, which is
			// disposed once the dialog closes.
			configureCurrentProject();
			// Return code 10 lets the opener tell Configure apart from Run (OK) and Cancel.
			this.setReturnCode(10);
			this.close();
		}
	}

	@Override
	protected void okPressed() {
		// Runs before super.okPressed closes the dialog, so the text field can still be read.
		runCurrentProject();
		super.okPressed();
	}

	public void configureCurrentProject() {
		Project project = createNewProject();

		// The new Project is never the same instance as a stored one, so any stored project with
		// this name forces a unique name such as "src (1)".
		if (!contentProvider.checkNewProjectName(project, projectName)) {
			project.projectName = contentProvider.createUniqueProjectName(projectName);
		}

		Activator.getDefault().getPreferenceStore().setValue("projectlocation", project.projectName());

		contentProvider.writeToPreferences();

		if (QMUtil.checkQMFiles(parentShell)) {
			ProjectConfigurationManager wizard = new ProjectConfigurationManager(parentShell);
			wizard.open();
		}
	}

	public void runCurrentProject() {
		// Clears listener, clusterer and HTML page state left from an earlier run before the new
		// project loads.
		LoaderListener.INSTANCE.cleanup();
		DataClumpsClusteringResultsSystemwide.resetClusterer();
		HTMLPage.cleanCachedPages();
		// Registers the shared listener once, so repeated runs do not add it twice.
		if (!LoaderListener.list.contains(LoaderListener.INSTANCE))
			LoaderListener.list.add(LoaderListener.INSTANCE);

		Project project = createNewProject();
		Activator.getDefault().getPreferenceStore().setValue("projectlocation", project.projectPath);

		try {
			Activator.getDefault().getPreferenceStore().save();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		project.setListnerList(LoaderListener.list);
		Date date = new Date();
		// For example, project "src" gives "src_<millis>.result", and the millisecond timestamp
		// keeps each run's snapshot name distinct.
		String resultName = project.projectName() + "_" + date.getTime() + ".result";
		ArrayList input = new ArrayList<File>();
		input.add(new File(project.getProjectPath()));
		FolderElement.init(input);
		// Colons become commas, so a name such as "a:b" yields "a,b_<millis>.result".
		String resultName1 = resultName.replaceAll(":", ",");
		ConfigFile cf = new ConfigFile();
		String result = cf.getInstallLocation() + "/snapshots/" + resultName1;
		(new File(cf.getInstallLocation() + "/snapshots/")).mkdirs();
		project.run(null, result);
	}

	private Project createNewProject() {
		ProjectType projectType = null;
		// The last type whose language name matches wins; if none matches, projectType stays null.
		for (ProjectType tempProjectType : contentProvider.projectTypes) 
			if (tempProjectType.getLanguageName().equals(language))
				projectType = tempProjectType;
		
		Project project = new Project(projectName, projectType);
		project.projectPath = sourceFolderPathTextField.getText();
		return project;
	}

	private void openFolderDialog(Composite composite) {
		DirectoryDialog fileDialog = new DirectoryDialog(composite.getShell());
		fileDialog.setFilterPath(sourceFolderPathTextField.getText());

		String path = fileDialog.open();

		// A cancelled dialog returns null and leaves both the field and the name unchanged.
		if (path != null && new File(path).exists()) {
			sourceFolderPathTextField.setText(path);
			projectName = path;

			// Trailing separators are dropped first so that the last segment is the folder name;
			// for example, "/data/src/" becomes "/data/src" and then "src".
			while (projectName.endsWith(File.separator)) {
				projectName = projectName.substring(0, projectName.lastIndexOf(File.separator));
			}

			if (projectName != null) {
				int index = projectName.lastIndexOf(File.separator);

				if (index > -1) {
					projectName = projectName.substring(index + 1);
				}
			}
		}
	}
}
