/*
 * Builds the C/C++ variant of the build-configuration tab. It creates or reuses a CDT project for
 * the selected source tree and lets the user edit its include paths and macros. Both
 * createConfigurationFile and the listener returned by createConfigurator go through
 * createTheCDTProject. That method adds the C and C++ natures, sets up a managed-build description
 * with managed build turned off, optionally writes supplied .cproject text, and then replaces
 * include paths and macros through addOldIncludesAndMacros. After the user confirms the Paths and
 * Symbols property page, the listener switches the selected project to manual configuration and
 * locks the other two configuration options.
 */
package com.allenex.infusion.configurations;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.CIncludePathEntry;
import org.eclipse.cdt.core.settings.model.CMacroEntry;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.internal.core.pdom.indexer.IndexerPreferences;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.cdt.managedbuilder.internal.dataprovider.ConfigurationDataProvider;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class CAndCPPBuildConfigurationTabBuilder extends
		BuildConfigurationTabBuilder {

	public CAndCPPBuildConfigurationTabBuilder(
			ProjectConfigurationManager pcManager, boolean projectGuiEnabled) {
		super(pcManager, projectGuiEnabled);
	}

	/**
	 * Returns a C project for the generic Eclipse project, or null when a CDT or cancellation
	 * exception escapes. When a C project with that name already exists it is returned unchanged,
	 * so configFile, includes and macroDefines are applied only on first creation.
	 */
	private ICProject createTheCDTProject(String configFile,
			ArrayList<String> includes, ArrayList<String> macroDefines) {
		IProject project = createGenericEclipseProject();

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription description = workspace.getDescription();

		// Auto-building is switched off for the whole workspace before natures and descriptions
		// change; a failure to save this setting is printed and creation goes on.
		description.setAutoBuilding(false);
		try {
			workspace.setDescription(description);
		} catch (CoreException e) {
			e.printStackTrace();
		}

		// reuse the C project if it already exists
		ICProject existingproject = CoreModel.getDefault().getCModel()
				.getCProject(project.getName());
		if (existingproject != null && existingproject.exists()) {
			return existingproject;
		}

		IProjectDescription des = workspace.newProjectDescription(project
				.getName());

		IndexerPreferences.set(project,
				"indexAllFiles", "true");
		try {
			IProject newProjectHandle = project;
			org.eclipse.cdt.core.CProjectNature.addCNature(newProjectHandle, new NullProgressMonitor());

			CCProjectNature.addCCNature(newProjectHandle,
					new NullProgressMonitor());

			ICProjectDescriptionManager manager = CoreModel.getDefault()
					.getProjectDescriptionManager();
			ICProjectDescription description1 = manager
					.createProjectDescription(newProjectHandle, false);

			final ICProjectDescription des1 = description1;

			ManagedBuildInfo buildInfo = ManagedBuildManager
					.createBuildInfo(newProjectHandle);

			ManagedProject mProj = new ManagedProject(des1);
			buildInfo.setManagedProject(mProj);

			// With no tool chain, the child id is calculated from the base "0" and the
			// configuration gets the project type "None".
			ToolChain toolChain = null;

			String projectType = "None";

			String id = toolChain == null ? "0" : toolChain.getId();
			Configuration configuration = new Configuration(mProj,
					toolChain, ManagedBuildManager
							.calculateChildId(id, null), projectType);
			// Managed build is switched off for this configuration before its data is wrapped in a
			// description configuration under the managed-builder data provider id.
			configuration.getEditableBuilder().setManagedBuildOn(false);
			ConfigurationDataProvider.setDefaultLanguageSettingsProviders(
					newProjectHandle,
					configuration,
					des1.createConfiguration(
							"org.eclipse.cdt.managedbuilder.core.configurationDataProvider",
							configuration.getConfigurationData()));

			// The description is saved before any supplied .cproject text is handled, so that text
			// is written last.
			manager.setProjectDescription(newProjectHandle, des1);

			final ICProject cProject = CoreModel.getDefault().getCModel()
					.getCProject(newProjectHandle.getName());

			// Null, blank or whitespace-only configFile text leaves .cproject untouched. A linked
			// file is deleted and recreated so the text lands in the project, a missing file is
			// created, and an existing one has its contents replaced with force and history kept.
			if (configFile != null && configFile.trim().length() > 0) {
				IFile config = newProjectHandle.getFile(".cproject");
				try {

					ByteArrayInputStream contentsStream = new ByteArrayInputStream(
							configFile.getBytes("UTF-8"));

					if (config.isLinked()) {
						config.delete(true, new NullProgressMonitor());
						config.create(contentsStream, true,
								new NullProgressMonitor());

					} else if (!config.exists()) {
						config.create(contentsStream, true,
								new NullProgressMonitor());
					} else {
						config.setContents(contentsStream, true, true,
								new NullProgressMonitor());
					}
				} catch (CoreException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Runs after the .cproject write, so the include paths and macros set here replace any
			// held in the supplied text.
			addOldIncludesAndMacros(cProject, includes, macroDefines);

			return cProject;

		} catch (OperationCanceledException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Makes the first configuration active, replaces every language setting's include paths and
	 * macros with the given lists, then saves the description. An empty list removes all entries
	 * of that kind, and nothing happens when the project has no description.
	 */
	private void addOldIncludesAndMacros(ICProject project,
			ArrayList<String> includes, ArrayList<String> macros) {
		// replace the include paths and macros of the first configuration
		ICProjectDescriptionManager manager = CoreModel.getDefault()
				.getProjectDescriptionManager();
		ICProjectDescription otherProject = manager
				.getProjectDescription(project.getProject());
		if (otherProject != null) {
			// Assumes at least one configuration exists; createTheCDTProject creates one before
			// calling this.
			otherProject.setActiveConfiguration(otherProject
					.getConfigurations()[0]);

			ICLanguageSetting[] languageSettings = otherProject
					.getActiveConfiguration().getRootFolderDescription()
					.getLanguageSettings();
			for (ICLanguageSetting setting : languageSettings) {
				// everything is language specific...so kill all the old settings
				List includeList = setting
						.getSettingEntriesList(1);
				includeList.clear();
				for (String path : includes) {
					includeList.add(new CIncludePathEntry(path, 0));
				}
				setting.setSettingEntries(1,
						includeList);
				List macroList = setting
						.getSettingEntriesList(4);
				macroList.clear();
				for (String tok : macros) {
					// Only NAME=VALUE pairs are kept: "DEBUG=1" gives ["DEBUG","1"] and is added,
					// while "DEBUG", "A=B=C" and "A=" give lengths 1, 3 and 1 and are skipped,
					// since split drops trailing empty strings.
					String[] entries = tok.split("=");
					if (entries.length == 2) {
						CMacroEntry newEntry = new CMacroEntry(entries[0],
								entries[1], 2);
						macroList.add(newEntry);
					}
				}
				setting.setSettingEntries(4, macroList);

			}

			try {

				// A save failure is only printed and is not reported to the caller.
				manager.setProjectDescription(project.getProject(),
						otherProject);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Resolves .cproject inside the workspace project named after the selected project, whereas
	 * isThereAConfigurationFile looks on disk under the source path.
	 */
	@Override
	protected IFile getConfigurationFile() {
		return ResourcesPlugin.getWorkspace().getRoot()
				.getProject(getSelectedProject().projectName())
				.getFile(".cproject");
	}

	/**
	 * Passes empty include and macro lists, so on first creation every include path and macro is
	 * cleared.
	 */
	@Override
	public void createConfigurationFile(String contents) {
		createTheCDTProject(contents, new ArrayList<String>(),
				new ArrayList<String>());

	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);

	}

	/**
	 * The listener keeps the contents and lists passed here; they are not read again when the user
	 * clicks.
	 */
	@Override
	protected SelectionListener createConfigurator(String contents,
			ArrayList<String> includes, ArrayList<String> macros) {
		return new CDTConfigurationWindow(contents, includes, macros);
	}

	/**
	 * Selection listener that opens the Paths and Symbols property page on the project and, on
	 * confirmation, marks the selected project as manually configured.
	 */
	private final class CDTConfigurationWindow implements SelectionListener {

		private String configurationFileContents;
		private ArrayList<String> includes;
		private ArrayList<String> macros;

		public CDTConfigurationWindow(String contents,
				ArrayList<String> includes, ArrayList<String> macros) {
			super();
			this.configurationFileContents = contents;
			this.includes = includes;
			this.macros = macros;

		}

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		/**
		 * The project is created or reused on every click; when it already exists, the captured
		 * contents and lists are not applied again.
		 */
		public void widgetSelected(SelectionEvent e) {
			ICProject aProject = createTheCDTProject(this.configurationFileContents, this.includes,this.macros);

			String[] ids = new String[] { "org.eclipse.cdt.managedbuilder.ui.properties.Page_PathAndSymb" };
			// The page id is both the page to open and the only page shown; the selection event is
			// passed as the dialog data.
			PreferenceDialog d = PreferencesUtil.createPropertyDialogOn(Display
					.getCurrent().getActiveShell(), aProject,
					"org.eclipse.cdt.managedbuilder.ui.properties.Page_PathAndSymb",
					ids,e);
			int result = d.open();

			// 0 is the JFace OK return code. On OK the selected project switches to the manual
			// flags, listeners are notified, and the other two options are deselected and
			// disabled, leaving manual editing as the only choice.
			if (result == 0) {
				getSelectedProject().useManuallyConfiguredClasspath = true;
				getSelectedProject().useExistingEclipseProjectClasspath = false;
				fireSubsystemMapChanged();
				editConfigurationManually.setSelection(true);
				generateConfigurationAutomatically.setSelection(false);
				generateConfigurationAutomatically.setEnabled(false);
				useExistingEclipseConfiguration.setSelection(false);
				useExistingEclipseConfiguration.setEnabled(false);
			}
		}

	}

	/**
	 * Sets no label text in this subclass.
	 */
	@Override
	protected void setLabels() {
	}

	/**
	 * Checks the file system directly at the source path plus "/.cproject", so it can be true
	 * before any workspace project exists.
	 */
	@Override
	protected boolean isThereAConfigurationFile() {
		return new File(pcManager.getSrcPath() + "/" + ".cproject").exists();
	}

}
