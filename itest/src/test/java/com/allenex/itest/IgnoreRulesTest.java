package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.allenex.core.model.builder.GenericModelBuilder;
import com.allenex.commons.handlers.filtering.RestoreFilteredFlawsContentProvider;
import com.allenex.infusion.batch.ArgumentsValidator;
import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.DesignFlawIgnoreLink;
import com.allenex.infusion.handlers.filtering.IgnoreJobWithBrowserRefresh;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.utils.HtmlPageCleaner;

/**
 * The sample rules file (samples/ignore/shop.ign: God Class of shop.Report and the min/max loop copied in
 * shop/util/Stats) applied to the Java sample, once as the workbench applies the project's rules.ign and once
 * as the batch applies -ignorefile.
 */
@RunWith(InBundle.class)
public class IgnoreRulesTest {

	static final String GOD = "God Class";
	static final String DUP = "Internal Duplication";

	static File rulesFile() {
		return new File(System.getProperty("samples.dir"), "ignore/shop.ign");
	}

	static String flawed(com.allenex.memoria.core.System system, String group, String flaw) {
		return JavaModelBuilderTest.names(system.getGroup(group).applyFilter(flaw));
	}

	/**
	 * rules.ign written into the workspace project named like the system, then "Apply filter rules"
	 * (IgnoreJobWithBrowserRefresh without its view refresh, which needs a workbench); then the flaw is
	 * restored the way the "Restore" dialog does it.
	 */
	@Test
	public void workbenchRulesFileAndRestore() throws Exception {
		com.allenex.memoria.core.System system = JavaModelBuilderTest.build(JavaModelBuilderTest.sample());
		assertSame(system, DefaultModelRepository.getModelRepository().getSystem());
		// the summary was shown (duplications searched) before the rules are applied
		assertEquals("[Report]", flawed(system, "class group", GOD));
		assertEquals("[middle, spread]", flawed(system, "method group", DUP));

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(system.getName());
		assertTrue(project.isOpen());
		IFile rules = project.getFile("rules.ign");
		try (InputStream in = new FileInputStream(rulesFile())) {
			if (rules.exists())
				rules.setContents(in, true, false, new NullProgressMonitor());
			else
				rules.create(in, true, new NullProgressMonitor());
		}
		Job job = new IgnoreJobWithBrowserRefresh("Apply filter rules") {
			@Override
			protected void refreshBrowserView() {
			}
		};
		job.schedule();
		job.join();
		assertEquals(job.getResult().getMessage(), IStatus.OK, job.getResult().getSeverity());
		assertEquals("[]", flawed(system, "class group", GOD));
		assertEquals("[]", flawed(system, "method group", DUP));
		assertEquals("[Data Class, Feature Envy]", flawNames(system));

		// ViewFilteredDesignFlawsHandler, "Restore" pressed with God Class checked
		RestoreFilteredFlawsContentProvider cp = new RestoreFilteredFlawsContentProvider();
		assertEquals("[Report]", Arrays.toString(Arrays.stream(cp.getElements(null)).map(e -> ((ModelElement) e).getName()).toArray()));
		ModelElement me = (ModelElement) cp.getParent(GOD);
		me.getExcludedDesignFlaws().remove(GOD);
		me.clearDictionaires();
		if (me.getExcludedDesignFlaws().size() == 0)
			DesignFlawIgnoreLink.getFilteredEntities().remove(me);
		HtmlPageCleaner.cleanAll();
		assertEquals("[Report]", flawed(system, "class group", GOD));
		assertEquals("[]", flawed(system, "method group", DUP));
	}

	/** The flaws with at least one entity, as the batch summary counts them. */
	static String flawNames(com.allenex.memoria.core.System system) throws Exception {
		Map<String, String> cells = summary(system, "flaws");
		java.util.TreeSet<String> names = new java.util.TreeSet<String>();
		for (String flaw : new String[] { GOD, "Data Class", "Feature Envy", DUP })
			if (!"0".equals(cells.get(flaw)))
				names.add(flaw);
		return names.toString();
	}

	/** The batch summary row of the system, by column. */
	static Map<String, String> summary(com.allenex.memoria.core.System system, String name) throws Exception {
		File tsv = File.createTempFile(name, ".tsv");
		tsv.delete();
		BatchOutputsTest.system = system;
		BatchOutputsTest.batch("-lang", "java", "-path", JavaModelBuilderTest.sample(), "-summary", tsv.getPath());
		String[] lines = BatchOutputsTest.read(tsv).split("\n");
		String[] header = lines[0].split("\t");
		String[] row = lines[1].split("\t");
		Map<String, String> cells = new HashMap<String, String>();
		for (int i = 0; i < header.length; i++)
			cells.put(header[i], row[i]);
		return cells;
	}

	/**
	 * -ignorefile: the stream ArgumentsValidator opens handed to GenericModelBuilder as BatchApplication does,
	 * then the batch summary.
	 */
	@Test
	public void batchIgnoreFile() throws Exception {
		ArgumentsValidator validator = new ArgumentsValidator(BatchOutputsTest.context("-lang", "java", "-path",
			JavaModelBuilderTest.sample(), "-ignorefile", rulesFile().getPath()).getArguments());
		com.allenex.memoria.core.System system;
		try (InputStream rules = validator.getIgnoreRules()) {
			GenericModelBuilder builder = new GenericModelBuilder();
			CountDownLatch done = new CountDownLatch(1);
			builder.addListener((s, p, t, status) -> done.countDown());
			builder.parseCodeAndBuildModel(validator.getProjectName(), null, validator.getLanguage(), validator.getSourcePath(), null,
				new ArrayList<String>(), new ArrayList<String>(), rules, false, false);
			assertTrue(done.await(5, TimeUnit.MINUTES));
			system = builder.getCurrentSystem();
		}
		Map<String, String> cells = summary(system, "ignored");
		assertEquals("0", cells.get(GOD));
		assertEquals("0", cells.get(DUP));
		assertEquals("1", cells.get("Data Class"));
		assertEquals("1", cells.get("Feature Envy"));
		assertEquals("[]", flawed(system, "class group", GOD));
		assertEquals("[]", flawed(system, "method group", DUP));
	}
}
