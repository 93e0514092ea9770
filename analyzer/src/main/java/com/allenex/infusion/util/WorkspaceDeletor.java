package com.allenex.infusion.util;

import java.io.File;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;

/**
 * Removes the project folders that stay in the workspace location after the projects were deleted
 * (folders of projects the workspace no longer knows). The workspace's own .metadata stays.
 */
public class WorkspaceDeletor {

	public void deleteAllRemainingFolders(IWorkspaceRoot root) {
		IPath location = root.getLocation();
		if (location == null)
			return;
		File[] children = location.toFile().listFiles();
		if (children == null)
			return;
		for (File child : children) {
			if (child.isDirectory() && !child.getName().startsWith(".") && !root.getProject(child.getName()).exists())
				deleteDir(child);
		}
	}

	private boolean deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (!deleteDir(child))
					return false;
			}
		}
		return dir.delete();
	}
}
