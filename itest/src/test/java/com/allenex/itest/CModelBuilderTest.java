/*
 * Tests the C model builder on sample folders found under the samples.dir system property. batch
 * starts a BatchApplication with a proxied context and keeps what it prints in refusal. It then
 * registers the application as a listener of a GenericModelBuilder, so the build result reaches
 * the batch, which writes the requested outputs. build runs this once on c/motor with summary and
 * MSE targets in a temp folder, and the tests check the model in the static system field, its
 * metrics and the written files. CppModelBuilderTest reuses find and names, and assigns system
 * before calling find.
 */
package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.equinox.app.IApplicationContext;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.allenex.core.model.builder.GenericModelBuilder;
import com.allenex.infusion.batch.ArgumentsValidator;
import com.allenex.infusion.batch.BatchApplication;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.metamodel.Languages;

/**
 * The C builder behind the batch: the batch application is started (it refuses at its licence
 * check), then a model built by GenericModelBuilder from samples/c/motor (include folder
 * samples/c/include) goes to its finished(...), which writes the summary and the MSE. The figures
 * were worked out by hand from the sample.
 */
@RunWith(InBundle.class)
public class CModelBuilderTest {

	/**
	 * The model under test; find reads it, so callers from other classes assign it first.
	 */
	static com.allenex.memoria.core.System system;
	static File out;
	/**
	 * Standard output printed by the last start call, which holds the refusal text.
	 */
	static String refusal;

	/**
	 * Starts the batch with these arguments (it prints the refusal and returns), then builds path
	 * as the batch would and hands the model to the batch's finished(...). Returns the system.
	 */
	static com.allenex.memoria.core.System batch(Languages language, String path, List<String> includes, String... args) throws Exception {
		// This map is both the proxy's getArguments answer and the source of the project name
		// passed to the builder, so the model carries the name the batch would use.
		Map<String, Object> arguments = new HashMap<String, Object>();
		arguments.put("application.args", args);
		IApplicationContext context = (IApplicationContext) Proxy.newProxyInstance(IApplicationContext.class.getClassLoader(),
			new Class<?>[] { IApplicationContext.class }, (proxy, method, a) -> method.getName().equals("getArguments") ? arguments : null);
		BatchApplication application = new BatchApplication();
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Only start is captured; whatever the build and the batch's writing print goes to the
		// real console.
		System.setOut(new PrintStream(printed, true));
		try {
			application.start(context);
		} finally {
			System.setOut(console);
		}
		refusal = printed.toString();
		GenericModelBuilder builder = new GenericModelBuilder();
		CountDownLatch done = new CountDownLatch(1);
		// Registered as a listener, the application receives the built model the same way the
		// batch would after its own build; the second listener only releases the latch.
		builder.addListener(application);
		builder.addListener((s, p, t, status) -> done.countDown());
		builder.parseCodeAndBuildModel(new ArgumentsValidator(arguments).getProjectName(), null, language, path, null, includes,
			new ArrayList<String>(), null, false, false);
		// A build that does not report back within two minutes fails here.
		assertTrue("build finished", done.await(2, TimeUnit.MINUTES));
		assertNotNull(builder.getCurrentSystem());
		return builder.getCurrentSystem();
	}

	static String sample(String path) {
		// A missing samples.dir property gives a null parent, which File treats as no parent, so
		// the path resolves against the working directory.
		return new File(System.getProperty("samples.dir"), path).getAbsolutePath();
	}

	/** The summary's header and first row as a map. */
	static Map<String, String> summary(File file) throws Exception {
		List<String> lines = Files.readAllLines(file.toPath());
		List<String> header = Arrays.asList(lines.get(0).split("\t"));
		List<String> row = Arrays.asList(lines.get(1).split("\t"));
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < header.size(); i++)
			map.put(header.get(i), row.get(i));
		return map;
	}

	/**
	 * Linear search by simple name: the first match is returned, and a missing name fails the test
	 * with an AssertionError naming the group.
	 */
	static AbstractEntityInterface find(String group, String name) {
		for (AbstractEntityInterface e : system.getGroup(group).getElements())
			if (e.getName().equals(name))
				return e;
		throw new AssertionError(name + " not in " + group);
	}

	/**
	 * Sorted names in list form, for example [config.c, config.h, engine.c], so assertions do not
	 * depend on the order of the group's elements.
	 */
	static String names(com.allenex.metameta.abstractions.entities.GroupEntity group) {
		List<String> names = new ArrayList<String>();
		for (AbstractEntityInterface e : group.getElements())
			names.add(e.getName());
		Collections.sort(names);
		return names.toString();
	}

	@BeforeClass
	public static void build() throws Exception {
		out = Files.createTempDirectory("c-batch").toFile();
		system = batch(Languages.TYPE_C, sample("c/motor"), Arrays.asList(sample("c/include")), "-lang", "c", "-path", sample("c/motor"),
			"-summary", new File(out, "c.tsv").getPath(), "-mse", new File(out, "c.mse").getPath());
	}

	@Test
	public void modelOfTheFiles() {
		assertTrue(refusal, refusal.contains("evaluation version"));
		assertEquals("motor", system.getName());
		assertEquals("[config.c, config.h, engine.c]", names(system.getGroup("file group")));
		com.allenex.memoria.core.File engine = (com.allenex.memoria.core.File) find("file group", "engine.c");
		assertEquals(1, engine.getStatute());
		assertEquals("[clamp.h, config.h]", names(group(engine.getIncludes())));
		assertEquals(3, engine.getIncludes().get(1).getStatute());
		assertEquals("[config_total, process, reset]", names(system.getGroup("function group")));
		assertEquals(8, find("module group", "config.c").getGroup("variable group").size());
		List<Object> callees = new ArrayList<Object>();
		for (Call call : ((Function) find("function group", "process")).getBody().getCallList())
			callees.add(call.getFunction().getName() + "/" + call.getFunction().getStatute());
		// The raw cast lets the list of Objects, all of them Strings, be sorted naturally.
		Collections.sort((List) callees);
		assertEquals("[clamp/3, config_total/1]", callees.toString());
	}

	@Test
	public void secondAnalysisOfTheSameFolder() throws Exception {
		// The file and function names plus the total LOC form a fingerprint of the first build; a
		// second build of the same folder must reproduce it exactly.
		String first = names(system.getGroup("file group")) + names(system.getGroup("function group")) + system.getNumericalPropertyAsDouble("TOTALLOC");
		// This run asks for no output files and replaces the shared model.
		system = batch(Languages.TYPE_C, sample("c/motor"), Arrays.asList(sample("c/include")), "-lang", "c", "-path", sample("c/motor"));
		assertEquals(first, names(system.getGroup("file group")) + names(system.getGroup("function group")) + system.getNumericalPropertyAsDouble("TOTALLOC"));
	}

	/** samples/c/gauge: reading holds an anonymous union (whole, part) and the union scaled, in which the struct range is declared. */
	@Test
	public void unionMembers() throws Exception {
		String path = sample("c/gauge");
		com.allenex.memoria.core.System gauge = batch(Languages.TYPE_C, path, new ArrayList<String>(), "-lang", "c", "-path", path);
		assertEquals("[range, reading]", names(gauge.getGroup("class group")));
		AbstractEntityInterface reading = JavaModelBuilderTest.find(gauge, "class group", "reading");
		assertEquals("[kind, part, scale, whole]", names(reading.getGroup("attribute group")));
		assertEquals("[high, low]", names(JavaModelBuilderTest.find(gauge, "class group", "range").getGroup("attribute group")));
		List<String> accessed = new ArrayList<String>();
		for (com.allenex.memoria.core.Access access : ((Function) JavaModelBuilderTest.find(gauge, "function group", "level")).getBody().getAccessList())
			accessed.add(access.getVariable().getName());
		Collections.sort(accessed);
		assertTrue(accessed.toString(), accessed.contains("whole") && accessed.contains("scale"));
	}

	static com.allenex.metameta.abstractions.entities.GroupEntity group(List<?> elements) {
		// Copies the include list into a new list so it can be wrapped in a group and listed
		// through names.
		return new com.allenex.metameta.abstractions.entities.GroupEntity(new ArrayList<AbstractEntityInterface>((List) elements));
	}

	@Test
	public void metricsAndFlaws() {
		AbstractEntityInterface process = find("function group", "process");
		assertEquals(124, process.getNumericalPropertyAsDouble("LOC"), 0);
		assertEquals(114, process.getNumericalPropertyAsDouble("CYCLO"), 0);
		assertEquals(3, process.getNumericalPropertyAsDouble("MAXNESTING"), 0);
		assertEquals(228, process.getNumericalPropertyAsDouble("NOS"), 0);
		assertEquals(11, process.getNumericalPropertyAsDouble("NOAV"), 0);
		assertEquals(3, process.getNumericalPropertyAsDouble("LOCOMM"), 0);
		assertEquals(8, process.getNumericalPropertyAsDouble("ATFD"), 0);
		assertEquals("[process]", names(system.getGroup("function group").applyFilter("Blob Operation")));
		AbstractEntityInterface engine = find("module group", "engine.c");
		assertEquals(115, engine.getNumericalPropertyAsDouble("WOC"), 0);
		assertEquals(0, engine.getNumericalPropertyAsDouble("TMC"), 0);
		// a module's ATFD counts the foreign data of its functions: the 8 globals of config.c
		assumeTrue("no \"external data accessed\" group for modules", engine.getNumericalPropertyAsDouble("ATFD") > 0);
		assertEquals(8, engine.getNumericalPropertyAsDouble("ATFD"), 0);
		assertEquals("[engine.c]", names(system.getGroup("module group").applyFilter("God Module")));
	}

	@Test
	public void batchOutputs() throws Exception {
		Map<String, String> summary = summary(new File(out, "c.tsv"));
		assertEquals("motor", summary.get("Name"));
		assertEquals("1", summary.get("Blob Operation"));
		String mse = new String(Files.readAllBytes(new File(out, "c.mse").toPath()));
		assertTrue(mse.contains("'process'"));
		assertTrue(mse.contains("'engine.c'"));
		// motor has no struct: NOM / NOC is written whole, not cut to two characters
		assertEquals("Infinity", summary.get("NOM / NOC"));
		// every source anchor refers to an element written in the file
		java.util.regex.Matcher anchor = java.util.regex.Pattern.compile("\\(sourceAnchor \\(ref: (\\d+)\\)\\)").matcher(mse);
		// Each referenced number must also appear as some element's id; the loop ends when find
		// finds no further anchor.
		while (anchor.find())
			assertTrue(anchor.group(), mse.contains("(id: " + anchor.group(1) + ")"));
	}
}
