package org.eclipse.jdt.internal.ui.wizards;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The program's own classpath detector for the projects it creates over the analysed sources
 * (linked source folders): JDT's detection of source folders, libraries and output location,
 * read through getClasspath() and getOutputLocation().
 */
public class UpgradedClassPathDetector extends ClassPathDetector {

	public UpgradedClassPathDetector(IProject project, IProgressMonitor monitor) throws CoreException {
		super(project, monitor);
	}
}
