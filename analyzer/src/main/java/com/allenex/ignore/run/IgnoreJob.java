package com.allenex.ignore.run;

import com.allenex.duplication.DuplicationUtil;
import com.allenex.ignore.IgnoreRules;
import com.allenex.infusion.util.DefaultModelRepository;

import java.io.InputStream;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Applies the rules.ign of the workspace project named like the loaded system to that system:
 * marks the design flaws it names as ignored and the duplications made of the chains it names. An
 * absent file takes back what the rules marked before.
 */
public class IgnoreJob extends Job {

	private static final String PLUGIN_ID = "com.allenex.ignore";
	private static final String RULES_FILE = "rules.ign";

	private ArrayList<String> ignoredDuplicationChains = new ArrayList<String>();

	public IgnoreJob(String name) {
		super(name);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		com.allenex.memoria.core.System system = DefaultModelRepository.getModelRepository().getSystem();
		if (system == null)
			return Status.CANCEL_STATUS;
		monitor.beginTask("Applying the ignore rules...", IProgressMonitor.UNKNOWN);
		try {
			InputStream in = null;
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(system.getName());
			if (project.exists() && project.isOpen()) {
				IFile file = project.getFile(RULES_FILE);
				if (file.exists())
					in = file.getContents(true);
			}
			IgnoreRules rules;
			try {
				rules = IgnoreRules.apply(in, system);
			} finally {
				if (in != null)
					in.close();
			}
			ignoredDuplicationChains = rules.getIgnoredDuplicationChains();
			// duplications searched before get the chains now (a later search applies them itself)
			DuplicationUtil.reapplyIgnoreRules(system);
			if (!rules.getProblems().isEmpty())
				return new Status(IStatus.WARNING, PLUGIN_ID, String.join("\n", rules.getProblems()));
			return Status.OK_STATUS;
		} catch (Exception e) {
			return new Status(IStatus.ERROR, PLUGIN_ID, "The ignore rules could not be applied: " + e.getMessage(), e);
		} finally {
			monitor.done();
		}
	}

	/**
	 * The duplication chains named by the rules of the last run.
	 */
	public ArrayList<String> getIgnoredDuplicationChains() {
		return ignoredDuplicationChains;
	}
}
