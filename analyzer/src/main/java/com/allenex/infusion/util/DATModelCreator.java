/*
 * Builds the analysis model from a ".result" snapshot in an Eclipse background job and tells
 * registered listeners when that job ends. Shared caches are cleared on the calling thread. The
 * job then unzips the snapshot into temp/result and checks its generator version file. It
 * deserializes the system and recreates a workspace project holding the extracted sources. It
 * finally sets the model language, computes design flaws and updates the severity map.
 * resultFilename and currentTimeMillis carry state from a load to the rest of the program and to
 * the job-done listener.
 */
package com.allenex.infusion.util;

import com.allenex.commons.metamodel.ResultFileFormatException;
import com.allenex.core.model.builder.GenericModelBuilder;
import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.plugins.util.DesignFlawInAdvanceComputer;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.infusion.plugins.util.ILinkVisitorProvider;
import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.utils.HtmlPageCleaner;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.metameta.metamodel.MetaModel;
import com.allenex.metameta.metamodel.ProjectType;
import com.allenex.metameta.utils.html.HTMLPage;
import com.allenex.model.meta.activator.Activator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DATModelCreator extends GenericModelBuilder {
	/**
	 * The logger is registered under the GenericModelBuilder category rather than this class.
	 */
	private static Logger log = LoggerFactory.getLogger(GenericModelBuilder.class);

	/**
	 * Snapshot file name without ".result", set by loadModel; it stays empty until a snapshot with
	 * a result file has loaded.
	 */
	public static String resultFilename = "";
	/**
	 * Start time of the latest build, read by the job-done listener to report the elapsed
	 * milliseconds.
	 */
	private long currentTimeMillis;

	@Override
	public void parseCodeAndBuildModel(String source_path, ILinkVisitorProvider linkVisitorProvider, boolean async) {

		currentTimeMillis = System.currentTimeMillis();

		// These static caches are reset before the job is scheduled, so the new model does not
		// start with entries left from a previous load.
		MetaModel.closeMetaModel();
		ResourceManager.clearLinksMap();
		HtmlPageCleaner.reinitializeThePageCleaner();
		HTMLPage.cleanCachedPages();
		FastQualityModelUtil.clearQualityModels();

		log.info("Building model for source folder {}", source_path);
		Job job = new Job("Building analysis model...") {
			@Override
			public boolean belongsTo(Object family) {
				// The job counts only itself as its family.
				return family.equals(this);
			}

			@Override
			public IStatus run(IProgressMonitor monitor) {
				try {
					// Only a path ending in ".result" is loaded; any other path goes straight to
					// language setup with whatever system is already held.
					if (source_path.endsWith(".result")) {
						monitor.beginTask("Building analysis model... ", IProgressMonitor.UNKNOWN);
						loadModel(monitor, source_path);
					}
					// A system that has no language is treated as a result-type model, and the
					// repository is given the same language.
					if (system.theLanguage == null) {
						system.theLanguage = Languages.TYPE_RESULT;
						DefaultModelRepository.getModelRepository()
								.setLanguage(Languages.TYPE_RESULT);
					} else {
						DefaultModelRepository.getModelRepository().setLanguage(system.theLanguage);
					}
				
					registerDictionaries();

					attachSpecificEntityTypes();

					monitor.setTaskName("Checking for design flaws. This may take a few minutes depending on the size of your system...");
					
					
					// Reset the current alpha value
					Activator.getDefault().getPreferenceStore().putDouble("qualityModelAlpha", 0.0);
					// The preference was set to 0.0 just before, so updateAlpha starts from a zero
					// alpha.
					updateAlpha(system);

					// Excluded elements are restored from the ignore-rules file before flaws are
					// computed over the system.
					ModelElement.restoreExcludedElementsWithDesignFlaws(DefaultModelRepository.getModelRepository().getIgnoredElementsWithIgnoreRulesFile());

					(new DesignFlawInAdvanceComputer()).computeDesignProblemsInAdvance(system, monitor);
					
					monitor.setTaskName("Rendering page...");

					SeverityMap.getInstance().updateSeverityMap();
					
					monitor.done();
				} 
				catch (OperationCanceledException e) {
					// Cancellation returns CANCEL_STATUS instead of an error.
					log.info("Operation canceled by user request");
					return Status.CANCEL_STATUS;
				}
				catch (Exception e) {
					// Unexpected error
					String message = "Error while building model from snapshot " + source_path + ". Please check the log file.";
					// Any other exception is logged and returned as an ERROR status carrying the
					// cause, so listeners receive it as the job result instead of the job
					// throwing.
					log.error(message);
					return new Status(IStatus.ERROR, "com.allenex.core", message, e);
				}
				return Status.OK_STATUS;
			}

		};

		job.setPriority(Job.LONG);
		// The job is marked as user-initiated only when async is true.
		job.setUser(async);

		job.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {

				// Every listener is called once the job ends, whether it succeeded, was cancelled
				// or failed, with the system, the source path, the elapsed milliseconds and the
				// job status.
				for (Iterator<ILoadProjectListener> iterator = listenerList.iterator(); iterator.hasNext();) {
					ILoadProjectListener type = (ILoadProjectListener) iterator.next();
					type.finished(system, source_path, System.currentTimeMillis() - currentTimeMillis, event.getResult());
				}

			}

		});
		// The method returns right after scheduling and does not wait for the model.
		job.schedule();
	}

	/**
	 * Refreshes the workspace, deletes the workspace root's contents, then removes leftover
	 * folders; a failure in one step is logged as a warning and the next step still runs.
	 */
	private void deleteProjects(IProgressMonitor monitor, IWorkspaceRoot root) {

		try {
			ResourcesPlugin.getWorkspace().getRoot().refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e2) {
			log.warn("Error while deleting projects", e2);
		}

		try {
			root.clearHistory(new NullProgressMonitor());
			root.delete(true, true, new NullProgressMonitor());
		} catch (Exception e1) {
			log.warn("Error while deleting projects", e1);
		}

		try {
			new WorkspaceDeletor().deleteAllRemainingFolders(root);
		} catch (Exception e1) {
			log.warn("Error while deleting projects", e1);
		}
	}

	/**
	 * Deletes depth first and stops at the first child that fails, returning false. For a/b/c.txt
	 * it deletes c.txt, then b, then a; a plain file is deleted directly.
	 */
	private boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// list() returns null on an I/O error; the loop is then skipped, and dir.delete fails
			// if the directory still has entries.
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * Called by the job before the language is set; it replaces the model repository, wipes
	 * workspace projects and the temp folder, unzips the snapshot, verifies the version and
	 * deserializes the system.
	 */
	public void loadModel(IProgressMonitor progressMonitor, String snapshotPath) throws CoreException, IOException, ResultFileFormatException {

		DefaultModelRepository.getModelRepository().setProjectType(ProjectType.MEMORIA);
		DefaultModelRepository.getNewModelRepository();
		
		// A relative path, resolved against the process working directory.
		File newDir = new File("temp" + File.separator + "result" + File.separator);
		deleteProjects(progressMonitor, ResourcesPlugin.getWorkspace().getRoot());
		if (newDir.exists()) {
			// The result of deleteDir is ignored, and mkdirs runs either way.
			deleteDir(newDir);
		}
		newDir.mkdirs();

		ZipUtility.unzip(new File(snapshotPath), newDir);

		File resultFile = null;

		File[] list = newDir.listFiles();
		for (File file : list) {
			// If several ".result" files were extracted, the last one listed is used.
			if (file.getName().endsWith(".result")) {
				resultFile = file;
			}
		}

		String generatorVersion = extractGeneratorVersion(newDir);

		// The version must match exactly; a snapshot with no version file gives null here and is
		// rejected.
		if (!new ModelUtil().VERSION_STRING.equals(generatorVersion)) {
			log.error("Incompatible result file format (generated with {})", generatorVersion);
			throw new ResultFileFormatException("Result file format outdated. Generated with " + generatorVersion);
		}

		// Without a result file nothing is loaded and system keeps its previous value, though
		// "Done loading model" is still logged.
		if (resultFile != null) {
			log.info("Creating object model. This may take a few minutes depending on the size of your system.");
			system = SerializeUtil.loadFromFile(resultFile);
			
			// A null from deserialization is reported as the same format error as a version
			// mismatch.
			if (system == null) {
				log.error("Incompatible result file format (generated with {})", generatorVersion);
				throw new ResultFileFormatException("Result file format outdated. Generated with " + generatorVersion);
			}
			
			cleanIfOlderResult(system, generatorVersion);

			// For "/snap/app.result" this gives "app"; replace removes every ".result" in the
			// name, not only a suffix.
			resultFilename = new File(snapshotPath).getName().replace(".result", "");
			try {
				// A missing icon repository is only logged, so loading continues.
				IconRepository.getInstance().repository = DefaultModelRepository.getModelRepository().iconRepository;
			} catch (Exception e) {
				log.warn("No icon repository found", e);
			}

			// The project is named after the loaded system.
			IProject eclipseProject = createEclipseProject(resultFile, progressMonitor, system.getName());
			ModelUtil mu = new ModelUtil();
			
			for (File file : list) {
				// Skips the result and version files; other plain files are passed over too.
				if (file.getName().endsWith(".result") || file.getName().endsWith("inFusionVersion")) {
					continue;
				}

				// copy the dir structure from temp to workspace
				File srcDir = file;

				if (srcDir.isDirectory()) {
					// process only the first directory
					for (File sourceFile : srcDir.listFiles()) {
						// Each copy failure is printed and skipped, so one bad file does not stop
						// the others.
						try {
							mu.copyResourceToEclipseProject(eclipseProject, sourceFile);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Leaves the outer loop once the first directory's entries have been copied.
					break;
				}
			}
		}

		log.info("Done loading model");
	}

	/**
	 * Deletes any project of that name, creates and opens a fresh one, then adds the Xtext nature
	 * only when the Xtext UI bundle is installed and the nature is absent.
	 */
	private IProject createEclipseProject(File resultFile, IProgressMonitor progressMonitor, String projectName) throws CoreException {

		IProject eclipseProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);

		// first delete the project
		eclipseProject.delete(true, true, new NullProgressMonitor());

		createProject(resultFile, eclipseProject);
		IProjectDescription eclipseProjectDescription = eclipseProject.getDescription();

		String[] natureIds = eclipseProjectDescription.getNatureIds();

		boolean add = true;
		final String XTEXT_NATURE_ID = "org.eclipse.xtext.ui.shared.xtextNature";

		// Without the Xtext UI bundle the project's natures are left untouched.
		if (Platform.getBundle("org.eclipse.xtext.ui") == null) {
			return eclipseProject;
		}

		for (String id : natureIds) {
			if (id.equals(XTEXT_NATURE_ID)) {
				add = false;
			}
		}

		// add Xtext nature to project
		String[] newNatures;
		// The extended array is built every time but applied only when add is true; for natures
		// [a] it becomes [a, xtextNature].
		newNatures = new String[natureIds.length + 1];
		System.arraycopy(natureIds, 0, newNatures, 0, natureIds.length);
		newNatures[natureIds.length] = XTEXT_NATURE_ID;

		if (add) {
			eclipseProjectDescription.setNatureIds(newNatures);
			eclipseProject.setDescription(eclipseProjectDescription, new NullProgressMonitor());

		} else {
			// When the nature is already present, the existing natures are written back unchanged.
			eclipseProjectDescription.setNatureIds(natureIds);
			eclipseProject.setDescription(eclipseProjectDescription, new NullProgressMonitor());
		}
		return eclipseProject;
	}

	private void createProject(File resultFile, IProject project) throws CoreException {
		IProgressMonitor monitor = new NullProgressMonitor();
		try {
			if (!project.exists()) {
				// Removes the last 7 characters, the length of ".result": "/tmp/result/app.result"
				// becomes "/tmp/result/app", which is then checked for a ".project" file.
				String orgDir = resultFile.getAbsolutePath().substring(0, resultFile.getAbsolutePath().length() - 7);
				Path filePath = new Path(orgDir + File.separator + ".project");
				File f = new File(filePath.toOSString());
				boolean result = f.exists();

				if (result) {
					IProjectDescription desc = project.getWorkspace().newProjectDescription(project.getName());
					desc.setName(system.getName());
					project.create(desc, monitor);
					// The monitor is nulled once an operation has used it, so finally calls done()
					// only when the project already existed and was open.
					monitor = null;

				} else {
					IProjectDescription desc = project.getWorkspace().newProjectDescription(project.getName());
					project.create(desc, monitor);
					monitor = null;
				}
			}

			if (!project.isOpen()) {
				project.open(monitor);
				monitor = null;
			}
		} finally {
			if (monitor != null) {
				monitor.done();
			}
		}
	}

	/**
	 * Clears the system's dictionaries when the trimmed version string differs from the version
	 * read from the snapshot.
	 */
	private void cleanIfOlderResult(com.allenex.memoria.core.System system, String generatorVersion) {
		String versionString = new ModelUtil().VERSION_STRING;
		if (!versionString.trim().equals(generatorVersion)) {
			((AbstractEntity) system).clearDictionaires();
		}
	}

	/**
	 * Get the generator version with which this result file was generated
	 * 
	 * @param resultDir the directory the result archive was extracted to
	 * @return the trimmed first line of the version file, or null if there is none
	 * @throws IOException
	 */
	private String extractGeneratorVersion(File resultDir) throws IOException {
		File inFusionVersionFile = null;
		File[] list = resultDir.listFiles();
		// Takes the first entry whose name ends with "inFusionVersion"; only that file's first
		// line is read.
		for (File file : list) {
			if (file.getName().endsWith("inFusionVersion")) {
				inFusionVersionFile = file;
				break;
			}
		}
		
		String generatorVersion = null;
		if (inFusionVersionFile != null) {
			BufferedReader br = new BufferedReader(new FileReader(inFusionVersionFile));
			String line = br.readLine();
			br.close();
			
			if (line != null) {
				generatorVersion = line.trim();
			}
		}
		
		return generatorVersion;
	}

}
