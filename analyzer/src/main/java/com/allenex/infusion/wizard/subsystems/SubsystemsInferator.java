/*
 * Attaches folders that no subsystem lists to the subsystem of their nearest listed ancestor. For
 * each folder it looks for an exact absolute-path match among every subsystem's files. If none is
 * found, it walks up the folder's relative path under its root and adds the folder to the first
 * subsystem that owns an ancestor. The configuration changes in place, and the result reports
 * whether every folder found a home.
 */
package com.allenex.infusion.wizard.subsystems;

import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.util.configurator.OSSubsystem;

import java.io.File;
import java.util.Collection;

public class SubsystemsInferator {
	public boolean inferSubsystemsConfiguration(
			Collection<FolderElement> folders,
			SubsystemConfiguration configuration) {

		// Stays true only if every unassigned folder could be placed. A failure does not stop the
		// remaining folders from being tried.
		boolean success = true;

		// resolve each folder
		for (FolderElement folder : folders) {
			OSSubsystem containerSubsystem = findContainerSubsystem(
					folder.getAbsolutePath(), configuration);
			if (containerSubsystem == null) {// folder not in a subsystem
				// infer the subsystem based on the container of this folder
				if (!inferSubsystemBasedOnPath(folder, configuration)) {
					success = false;
					System.out.println("file '" + folder.getRelativePath()
							+ "' unassigned");
				}
			}
		}

		return success;
	}

	private OSSubsystem findContainerSubsystem(final String path,
			SubsystemConfiguration configuration) {

		// Scans every file of every subsystem. The first subsystem listing the exact path wins, so
		// a path found in two subsystems resolves to whichever comes first.
		for (OSSubsystem subsystem : configuration.getAllSubsystems()) {
			for (String subsystemFile : subsystem.getAllFiles()) {
				if (path.equals(subsystemFile)) {
					return subsystem;
				}
			}
		}

		return null;
	}

	// search up the path until a subsystem is found
	private boolean inferSubsystemBasedOnPath(FolderElement folder,
			SubsystemConfiguration configuration) {
		String rootPath = removeTrailingSeperator(folder.getRootPath());
		String relativePath = folder.getRelativePath();
		// Removing the leading and trailing separators keeps the loop below from producing empty
		// segments; "/a/b/" becomes "a/b".
		if (relativePath.startsWith(File.separator)) {
			relativePath = relativePath.substring(1);
		}
		relativePath = removeTrailingSeperator(relativePath);

		// A folder that is the root itself has no ancestor to search, and it counts as success
		// without being assigned.
		if (relativePath.isEmpty()) {
			return true;
		}

		// For "a/b/c" this checks root/a/b, then root/a, then the bare root. The folder's own
		// path is not checked.
		while (relativePath.indexOf(File.separator) != -1) {
			// remove last level of path
			relativePath = relativePath.substring(0,
					relativePath.lastIndexOf(File.separator));
			OSSubsystem containerSubsystem = findContainerSubsystem(rootPath
					+ File.separator + relativePath, configuration);
			if (containerSubsystem != null) {
				System.out.println("file '" + folder.getRelativePath()
						+ "' assigned to subsystem @"
						+ containerSubsystem.getName());
				// Adds the folder to the ancestor's subsystem, which changes the configuration
				// passed in.
				containerSubsystem.addFolder(folder.getAbsolutePath());
				return true;
			}
		}

		// The bare root is checked last. This also covers single-level paths such as "a", which
		// never enter the loop.
		OSSubsystem rootSubsystem = findContainerSubsystem(rootPath, configuration);
		if (rootSubsystem != null) {
			System.out.println("file '" + folder.getRelativePath()
					+ "' assigned to subsystem @" + rootSubsystem.getName());
			rootSubsystem.addFolder(folder.getAbsolutePath());
			return true;
		}

		return false;
	}

	private String removeTrailingSeperator(String relativeFolderLocation) {
		// Removes at most one trailing separator, using the platform separator, such as backslash
		// on Windows.
		if (relativeFolderLocation.endsWith(File.separator)) {
			relativeFolderLocation = relativeFolderLocation.substring(0,
					relativeFolderLocation.length() - 1);
		}
		return relativeFolderLocation;
	}
}
