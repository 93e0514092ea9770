/*
 * Builds the Java variant of the build-configuration tab around a .classpath file.
 * createConfigurationFile and the listener from createConfigurator share
 * ClasspathConfigurator.createTheProject. That method adds the Java nature, applies a detected
 * classpath, and then writes supplied .classpath text over it. The listener also shows the JDT
 * build path block in a dialog, saves the result on OK, keeps the saved file text for later
 * clicks, and switches the selected project to manual configuration. Core and encoding failures
 * are printed and shown to the user in an error dialog.
 */
package com.allenex.infusion.configurations;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.util.BusyIndicatorRunnableContext;
import org.eclipse.jdt.internal.ui.wizards.IStatusChangeListener;
import org.eclipse.jdt.internal.ui.wizards.UpgradedClassPathDetector;
import org.eclipse.jdt.internal.ui.wizards.buildpaths.BuildPathsBlock;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class JavaBuildConfigurationTabBuilder extends
		BuildConfigurationTabBuilder {

	public JavaBuildConfigurationTabBuilder(ProjectConfigurationManager pcManager, boolean projectGuiEnabled) {
		super(pcManager,projectGuiEnabled);
	}

	@Override
	protected IFile getConfigurationFile() {
		return ResourcesPlugin.getWorkspace().getRoot()
				.getProject(getSelectedProject().projectName())
				.getFile(".classpath");
	}

	/**
	 * Creates the project once with the given text; failures end in an error dialog rather than an
	 * exception.
	 */
	@Override
	public void createConfigurationFile(String contents) {
		try {
			new ClasspathConfigurator(contents).createTheProject();
		} catch (UnsupportedEncodingException e) {
			reportFailure(e);
		} catch (CoreException e) {
			reportFailure(e);
		}
	}

	/**
	 * Prints the stack trace and shows the exception message in an error dialog over the active
	 * workbench window's shell.
	 */
	private void reportFailure(Exception e) {
		e.printStackTrace();
		MessageDialog.openError(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell(),
				"Classpath configuration",
				"The classpath could not be configured: " + e.getMessage());
	}
	
	/**
	 * The manual option is written as link markup, and the other two labels are indented with
	 * leading spaces.
	 */
	@Override
	protected void setLabels() {
		CLASSPATH_CONFIGURE = "<a>Manual classpath configuration</a>";
		CLASSPATH_REUSE = "   Use existing classpath (this option must only be used for Eclipse projects)";
		CLASSPATH_GENERATE = "   Automatically generate a classpath (based on the contained source code, jar files and class files)";
		
	}

	/**
	 * The include and macro lists are ignored; only the classpath text is used.
	 */
	@Override
	protected SelectionListener createConfigurator(String contents,
			ArrayList<String> includes,ArrayList<String> macroList) {
		return new ClasspathConfigurator(contents);
	}
	/**
	 * Selection listener for the manual-configuration link, also used by createConfigurationFile
	 * to create the project.
	 */
	private final class ClasspathConfigurator implements SelectionListener {

		/**
		 * Supplied classpath contents, then the last saved ones; when null or empty, the detected
		 * classpath is kept.
		 */
		private String classpath="";
		
		public ClasspathConfigurator(String contents) {
			this.classpath = contents;
		}
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		public void widgetSelected(SelectionEvent e) {

			// Does nothing when the selected project has no path.
			if (getSelectedProject().projectPath != null) {
				// The status listener ignores every status change, so the block's validation
				// messages go nowhere.
				BuildPathsBlock buildPathPage = new BuildPathsBlock(
						new BusyIndicatorRunnableContext(),
						 new IStatusChangeListener() {
							 public void statusChanged(IStatus status) {
							 }
							 }, 0, false, null);

				// Create/set a new java project
				// =================================
				try {

					IJavaProject project = createTheProject();

					// Initialize the build path manager
					// =====================================
					buildPathPage.init(project, project.getOutputLocation(),
							project.getRawClasspath());

					// Show build path dialog
					// =================================
					TitleAreaDialog dialog = new TitleAreaDialog(PlatformUI
							.getWorkbench().getActiveWorkbenchWindow()
							.getShell()) {
						@Override
						protected Control createDialogArea(Composite parent) {
							return buildPathPage.createControl(parent);
						}
					};
					// 0 is the JFace OK return code; on cancel the project stays as
					// createTheProject left it.
					int conf = dialog.open();

					// Save changes
					// ===============
					if (conf == 0) {
						// Writes the edited build path into the project before the saved
						// .classpath text is read back into the field.
						buildPathPage.configureJavaProject(new NullProgressMonitor());
						// the next click writes them again over the detected classpath
						classpath = readConfigFile();
						// Switches the selected project to the manual classpath flags, notifies
						// listeners, and deselects and disables the other two options.
						getSelectedProject().useManuallyConfiguredClasspath = true;
						getSelectedProject().useExistingEclipseProjectClasspath = false;
						fireSubsystemMapChanged();
						editConfigurationManually.setSelection(true);
						generateConfigurationAutomatically.setSelection(false);
						generateConfigurationAutomatically.setEnabled(false);
						useExistingEclipseConfiguration.setSelection(false);
						useExistingEclipseConfiguration.setEnabled(false);
					}
				} catch (CoreException e1) {
					reportFailure(e1);
				} catch (UnsupportedEncodingException e1) {
					reportFailure(e1);
				} catch (Exception e2) {
					reportFailure(e2);
				}
			}
		}

		/**
		 * Adds the Java nature, then sets the classpath in two steps; core and encoding exceptions
		 * propagate to the caller.
		 */
		private IJavaProject createTheProject() throws CoreException,
				UnsupportedEncodingException {
			IProject project = createGenericEclipseProject();
			IJavaProject javaProject = JavaCore.create(project);
			// 1. add the java nature
			// ======================

			addJavaNature(project, new NullProgressMonitor());

			// 2 Create a classpath
			// ====================

			IFile file = project.getFile(".classpath");
			// Detection runs unless .classpath exists and is linked, because the condition reduces
			// to !exists || !isLinked. A detected classpath with no entries leaves the raw
			// classpath unchanged.
			if (!file.exists() || (file.exists() && !file.isLinked())) {
				UpgradedClassPathDetector detector = new UpgradedClassPathDetector(
						project, new NullProgressMonitor());
				// This local array shadows the classpath field only inside this block; the check
				// below reads the String field.
				IClasspathEntry[] classpath = detector.getClasspath();
				IPath outputLocation = detector.getOutputLocation();

				if (classpath.length > 0) {
					javaProject.setRawClasspath(classpath, outputLocation, new NullProgressMonitor());
				}
			}

			// Supplied text is written after detection, so it overrides the detected classpath,
			// while null or empty text keeps the detected one. A linked file is deleted and
			// recreated, a missing file is created, and an existing one is force-replaced with
			// history kept.
			if (classpath != null && classpath.length() > 0) {

				IFile config = project.getFile(".classpath");

				ByteArrayInputStream contentsStream = new ByteArrayInputStream(
						classpath.getBytes("UTF-8"));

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

			}
			return javaProject;
		}
		/**
		 * A cancelled monitor throws OperationCanceledException before any change. A missing Java
		 * nature is appended after the existing ones, so [a, b] becomes [a, b, Java nature], and
		 * the description is saved; otherwise one unit of work is reported.
		 */
		private void addJavaNature(IProject project, IProgressMonitor monitor) throws CoreException {
			if ((monitor != null) && (monitor.isCanceled())) {
				throw new OperationCanceledException();
			}
			if (!project.hasNature(JavaCore.NATURE_ID)) {
				IProjectDescription description = project.getDescription();
				String[] prevNatures = description.getNatureIds();
				String[] newNatures = new String[prevNatures.length + 1];
				System.arraycopy(prevNatures, 0, newNatures, 0, prevNatures.length);
				newNatures[prevNatures.length] = JavaCore.NATURE_ID;
				description.setNatureIds(newNatures);
				project.setDescription(description, monitor);
			} else if (monitor != null) {
				monitor.worked(1);
			}
		}

	}

	/**
	 * Looks on disk at the source path plus "/.classpath" rather than in the workspace.
	 */
	@Override
	protected boolean isThereAConfigurationFile() {
		return new File(pcManager.getSrcPath() + "/" + ".classpath").exists();
	}

	


}
