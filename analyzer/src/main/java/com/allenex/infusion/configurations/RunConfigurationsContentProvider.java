/*
 * Loads, holds and saves the project types and their stored projects, and serves them to JFace
 * viewers as a two-level tree, with types as roots and projects as children. The constructor fills
 * projectTypes from the model-builder extensions. It then attaches each project stored under the
 * preference node com.allenex.commons.gui/com.allenex.infusion.projects to the type of its
 * language. Callers change projects in memory and use createUniqueProjectName and
 * checkNewProjectName to keep names distinct. writeToPreferences then replaces the whole stored
 * node with the in-memory list.
 */
package com.allenex.infusion.configurations;

import com.allenex.core.model.Project;
import com.allenex.core.model.ProjectType;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.orion.OrionRuntime;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

final class RunConfigurationsContentProvider implements ITreeContentProvider {
	/**
	 * Package-visible so NewProjectWindow can search it for the type that matches its language.
	 */
	ArrayList<ProjectType> projectTypes = new ArrayList<ProjectType>();

	private static final String ALLPROJECTS = "com.allenex.infusion.projects";

	public RunConfigurationsContentProvider() {
		readFromConfigFolder();
	}

	private void readFromConfigFolder() {
		IConfigurationElement[] configElements = Platform.getExtensionRegistry().getConfigurationElementsFor(
				"com.allenex.model.builder");
		for (IConfigurationElement configElement : configElements) {
			String language = configElement.getAttribute("language");
			// When OrionRuntime is not activated, every contributed language is accepted;
			// otherwise only languages that checkCapabilities allows are accepted.
			if (!OrionRuntime.isActivated()
					|| OrionRuntime.checkCapabilities(language)) {
				for (Languages lang : Languages.values())
					if (!lang.getName().equals(Languages.TYPE_RESULT.getName())){
					if (lang.getName().equals(language)) {
						ProjectType projectType = new ProjectType(lang);
						projectTypes.add(projectType);
					}
				}
			}
		}

		Preferences preferences = ConfigurationScope.INSTANCE.getNode("com.allenex.commons.gui");
		
		try {
			// Sync picks up changes made to the backing store since the node was read.
			preferences.sync();
		} catch (BackingStoreException e1) {
			e1.printStackTrace();
		}
		
		Preferences allProjectsPreferences = preferences.node(ALLPROJECTS);

		try {
			String[] allProjects = allProjectsPreferences.childrenNames();

			// With no stored projects, each type stays empty but is still listed.
			if (allProjects == null || allProjects.length == 0) {
				return;
			}

			for (ProjectType projectType : projectTypes) {
				for (int i = 0; i < allProjects.length; i++) {
					Preferences projectPreferences = allProjectsPreferences
							.node(allProjects[i]);

					// Entries without a language are treated as Java, and a project whose language
					// has no loaded type is not attached to any type.
					String language = projectPreferences.get(
							"com.allenex.prefs.project.language", Languages.TYPE_JAVA.getName());

					if (projectType.getLanguageName().equals(language)) {
						Project project = new Project(
								projectPreferences
										.get("com.allenex.prefs.project.name",
												"default_name"), projectType);
						project.setProjectPath(projectPreferences.get(
								"com.allenex.prefs.project.path", ""));

						project.projectConfiguration = projectPreferences
								.get("com.allenex.prefs.project.configuration",
										"");

						// Missing keys fall back to defaults: 3 snapshots, and both classpath
						// flags false.
						project.maxNumberOfSnapshots = projectPreferences.getInt("com.allenex.prefs.project.maxNumberOfSnapshots", 3);


						project.useExistingEclipseProjectClasspath = projectPreferences.getBoolean("com.allenex.prefs.project.classPathButtonEnabled", false);
						project.useManuallyConfiguredClasspath = projectPreferences.getBoolean("com.allenex.prefs.project.useManuallyConfiguredClasspath", false);

						projectType.addProject(project);
					}
				}
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	public void writeToPreferences() {
		Preferences prefs = ConfigurationScope.INSTANCE.getNode("com.allenex.commons.gui");

		Preferences allProjectsPreferences = prefs.node(ALLPROJECTS);

		try {
			// Dropping the whole node first means projects removed from memory also disappear from
			// storage.
			allProjectsPreferences.removeNode();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}

		// A removed node cannot be used again, so a fresh one is fetched under the same name.
		allProjectsPreferences = prefs.node(ALLPROJECTS);

		for (ProjectType projectType : projectTypes) {
			for (Project project : projectType.getProjects()) {
				Preferences projectPreferences = allProjectsPreferences
						.node(project.projectName);
				projectPreferences.put("com.allenex.prefs.project.language",
						projectType.getLanguageName());
				projectPreferences.put("com.allenex.prefs.project.name", project.projectName);
				projectPreferences.put("com.allenex.prefs.project.path", project.projectPath);
				projectPreferences.put("com.allenex.prefs.project.configuration",
						project.projectConfiguration);
				projectPreferences.putInt("com.allenex.prefs.project.maxNumberOfSnapshots",
						project.maxNumberOfSnapshots);

				projectPreferences.putBoolean("com.allenex.prefs.project.classPathButtonEnabled",
						project.useExistingEclipseProjectClasspath);
				projectPreferences.putBoolean("com.allenex.prefs.project.useManuallyConfiguredClasspath",
						project.useManuallyConfiguredClasspath);
			}
		}

		try {
			// Flushing the parent persists the rebuilt subtree.
			prefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	public void inputChanged(Viewer viewer, Object old_input, Object new_input) {
	}

	public void dispose() {
	}

	public boolean hasChildren(Object parent) {
		if (parent instanceof ProjectType) {
			if (((ProjectType) parent).getProjects().size() > 0) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	public Object getParent(Object element) {
		if (element instanceof Project) {
			return ((Project) element).getParent();
		}

		return null;
	}

	public Object[] getElements(Object parent) {
		return projectTypes.toArray();
	}

	public Object[] getChildren(Object parent) {
		if (parent instanceof ProjectType) {
			return ((ProjectType) parent).getProjects().toArray();
		}

		// Projects have no children, so any element that is not a type gets null.
		return null;
	}

	public String createUniqueProjectName(String name) {
		// A null name falls back to the base "Project".
		String projectBaseName = "Project";

		if (name != null) {
			projectBaseName = name;
		}

		int max = 0;
		Pattern numberFinder = Pattern.compile(" \\(\\d+\\)");
		Matcher matcher = numberFinder.matcher(projectBaseName);

		// Strips a " (n)" suffix so that "src (2)" and "src" share the base "src".
		if (matcher.find()) {
			projectBaseName = projectBaseName.replace(matcher.group(), "");
		}

		// next free number after the highest "<name> (n)" already in use
		for (ProjectType projectType : projectTypes) {
			for (Project project : projectType.getProjects()) {
				if (project.projectName.equals(projectBaseName)
						|| project.projectName.matches(Pattern.quote(projectBaseName)
								+ " \\(\\d+\\)")) {
					String newProjectName = project.projectName;
					matcher = numberFinder.matcher(newProjectName);

					if (matcher.find()) {
						// The group looks like " (12)"; dropping its first two characters and its
						// last one leaves "12".
						int number = Integer.parseInt(matcher.group()
								.substring(2, matcher.group().length() - 1));

						// Keeps max one past the highest number seen, in any order. For example,
						// existing "src", "src (0)" and "src (3)" give max 4 and the result "src
						// (4)", while a lone "src" has no number and yields "src (0)".
						if (max <= number) {
							max = number + 1;
						}
					}
				}
			}
		}

		return projectBaseName + " (" + max + ")";
	}

	public boolean checkNewProjectName(Project oldProject, String newProjectName) {
		for (ProjectType projectType : projectTypes) {
			for (Project project : projectType.getProjects()) {
				// Compares by identity, so the project being renamed does not clash with its own
				// name.
				if (project.projectName.equals(newProjectName)) {
					if (oldProject != project) {

						return false;
					}
				}
			}
		}

		return true;
	}

	public void deleteProject(Project project) {
		for (ProjectType projectType : projectTypes) {
			for (Project projectsEntry : projectType.getProjects()) {
				// Returns right after removing, so iteration does not continue over the changed
				// list.
				if (projectsEntry.equals(project)) {
					projectType.removeProject(projectsEntry);
					return;
				}
			}
		}
	}

	public Project findProject(String projectName) {
		for (ProjectType projectType : projectTypes) {
			for (Project projectsEntry : projectType.getProjects()) {
				// Returns the first exact name match in type order, and null when there is none.
				if (projectsEntry.projectName.equals(projectName))
					return projectsEntry;
			}
		}

		return null;
	}
}
