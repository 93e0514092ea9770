/*
 * Checks each batch output against the Java sample: MSE, summary TSV, Hudson XML, saved result,
 * CSV reports and MSE 2.1. A model is built once before the tests and kept in the static system
 * field, and out is one temp folder shared by all of them. batch runs a BatchApplication with a
 * proxied context and then passes it that model through finished, with standard output captured by
 * console. Writers the batch keeps private are invoked directly through call, by reflection. Some
 * tests reassign system, and those that build from other sources rebuild the Java sample
 * afterward.
 */
package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.app.IApplicationContext;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.allenex.core.model.ProjectConfiguration;
import com.allenex.core.model.builder.GenericModelBuilder;
import com.allenex.infusion.batch.ArgumentsValidator;
import com.allenex.infusion.batch.BatchApplication;
import com.allenex.infusion.util.DATModelCreator;
import com.allenex.metameta.metamodel.Languages;

/**
 * The batch outputs, reached behind the licence check: each test starts the batch application with its command
 * line (it prints the licence refusal and returns), then hands it the model GenericModelBuilder built from the
 * sample, as the builder's listener call would.
 */
@RunWith(InBundle.class)
public class BatchOutputsTest {

	/**
	 * batch requires this exact text in the captured output, so a run whose start did not print it
	 * fails.
	 */
	static final String REFUSAL = "This feature is not available in the evaluation version of the product.";

	static com.allenex.memoria.core.System system;
	static File out;

	@BeforeClass
	public static void buildSample() throws Exception {
		system = JavaModelBuilderTest.build(JavaModelBuilderTest.sample());
		out = Files.createTempDirectory("batch-out").toFile();
	}

	/**
	 * Builds an IApplicationContext with no implementing class: the dynamic proxy answers
	 * getArguments with a map holding the arguments under application.args, and answers every
	 * other method with null.
	 */
	static IApplicationContext context(String... args) {
		Map<String, Object> arguments = new HashMap<String, Object>();
		arguments.put("application.args", args);
		return (IApplicationContext) Proxy.newProxyInstance(BatchOutputsTest.class.getClassLoader(),
			new Class<?>[] { IApplicationContext.class }, (proxy, method, a) -> method.getName().equals("getArguments") ? arguments : null);
	}

	/** Starts the batch (licence refusal), then gives it the built model; returns what it printed. */
	static String batch(String... args) throws Exception {
		BatchApplication app = new BatchApplication();
		// Both calls run inside console so that whatever start and finished print is captured;
		// finished gets the shared model, the sample path, 1 and an OK status.
		String printed = console(() -> {
			app.start(context(args));
			app.finished(system, JavaModelBuilderTest.sample(), 1, Status.OK_STATUS);
		});
		// The whole printout becomes the failure message, which shows what the batch said instead
		// of the refusal.
		assertTrue(printed, printed.contains(REFUSAL));
		return printed;
	}

	interface Action {
		void run() throws Exception;
	}

	/**
	 * Swaps System.out for a stream into a byte buffer while action runs, and restores it in
	 * finally even when action throws. The captured text is then echoed to the real console and
	 * returned; if action throws, the exception propagates after the restore and nothing is
	 * returned.
	 */
	static String console(Action action) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			action.run();
		} finally {
			System.setOut(old);
		}
		old.print(bytes);
		return bytes.toString();
	}

	static String read(File f) throws Exception {
		// Decodes the bytes with the platform's default charset.
		return new String(Files.readAllBytes(f.toPath()));
	}

	/**
	 * Looks the method up only on the target's own class, so a method inherited from a superclass
	 * is not found. setAccessible allows private methods, and exceptions thrown inside arrive
	 * wrapped in InvocationTargetException.
	 */
	static Object call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
		Method m = target.getClass().getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(target, args);
	}

	@Test
	public void mse() throws Exception {
		File mse = new File(out, "x.mse");
		batch("-lang", "java", "-path", JavaModelBuilderTest.sample(), "-mse", mse.getPath());
		String text = read(mse);
		assertTrue(text, text.contains("(FAMIX.Class") && text.contains("(name 'Report')") && text.contains("(FAMIX.Inheritance"));
		// Cuts the text from the first element named rate up to the next newline followed by a
		// closing parenthesis, so the figures below are searched only inside that element's block.
		String rate = text.substring(text.indexOf("(name 'rate')"));
		rate = rate.substring(0, rate.indexOf("\n)"));
		for (String figure : new String[] { "(ATFD 8)", "(CYCLO 9)", "(LOC 8)", "(NOAV 10)", "(NOPAR 1)", "(MAXNESTING 1)" })
			assertTrue(figure, rate.contains(figure));
		// The match includes the newlines and tabs, so these class metrics must follow Report's
		// name directly and in this order.
		assertTrue(text, text.contains("(name 'Report')\n\t(AMW 9.6)\n\t(BOVR 0)\n\t(BUR 1)\n\t(CPFD 1)\n\t(CW 1)\n\t(CBO 1)\n"));
		// Every (id: n) in the file must carry a distinct number; HashSet.add returns false on a
		// repeated id, and the assertion message names it.
		java.util.regex.Matcher id = java.util.regex.Pattern.compile("\\(id: (\\d+)\\)").matcher(text);
		for (java.util.Set<String> ids = new java.util.HashSet<String>(); id.find();)
			assertTrue("unique " + id.group(), ids.add(id.group(1)));
	}

	@Test
	public void mseOfACModelWithAnUnresolvedCall() throws Exception {
		String meter = CModelBuilderTest.sample("c/meter");
		File mse = new File(out, "meter.mse"), tsv = new File(out, "meter.tsv"), result = new File(out, "meter.result");
		// under the Java sample's name: its workspace project must now hold the C folder
		CModelBuilderTest.batch(Languages.TYPE_C, meter, new ArrayList<String>(), "-lang", "c", "-path", meter, "-projectname", "java",
			"-mse", mse.getPath(), "-summary", tsv.getPath(), "-result", result.getPath());
		// The summary must begin with its Name header column.
		assertTrue(read(mse), read(mse).contains("(name 'printf')") && read(tsv).startsWith("Name\t"));
		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(result)) {
			// The result file is read as a zip archive and must hold an entry ending in /main.c.
			assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("/main.c")));
		}
		// Rebuilds the Java sample after the C run under the project name java; the rebuilt model
		// becomes the shared one again.
		system = JavaModelBuilderTest.build(JavaModelBuilderTest.sample());
	}

	@Test
	public void summary() throws Exception {
		File tsv = new File(out, "x.tsv");
		batch("-lang", "java", "-path", JavaModelBuilderTest.sample(), "-summary", tsv.getPath());
		String[] lines = read(tsv).split("\n");
		// Exactly a header and one row are expected; split on a newline drops a trailing empty
		// line.
		assertEquals(2, lines.length);
		String[] header = lines[0].split("\t");
		String[] row = lines[1].split("\t");
		Map<String, String> cells = new HashMap<String, String>();
		// Header and row cells are paired by position; split drops trailing empty strings, so a
		// row ending in empty cells is shorter than the header and row[i] goes past its end.
		for (int i = 0; i < header.length; i++)
			cells.put(header[i], row[i]);
		// NOM / NOC is 13 / 7 = 1.857…, expected as 1.85, so the written figure is cut, not
		// rounded.
		String[][] expected = { { "Name", "java" }, { "God Class", "1" }, { "Data Class", "1" }, { "Feature Envy", "1" },
			{ "Internal Duplication", "2" }, { "TOTALLOC", "147.0" }, { "NOP", "2" }, { "NOC", "7" }, { "NOM", "13" }, { "LOC", "93" },
			{ "CYCLO", "64" }, { "CALL", "4" }, { "NOM / NOC", "1.85" } };
		for (String[] cell : expected)
			assertEquals(cell[0], cell[1], cells.get(cell[0]));
	}

	@Test
	public void hudsonReport() throws Exception {
		File xml = new File(out, "x.xml");
		batch("-lang", "java", "-path", JavaModelBuilderTest.sample(), "-hudsonreport", xml.getPath());
		String text = read(xml);
		assertTrue(text, text.startsWith("<?xml") && text.contains("name=\"Report\" factor") && text.contains("type=\"GodClass\"")
			&& text.contains("type=\"DataClass\"") && text.contains("type=\"FeatureEnvy\""));
		// With limit -1 the split keeps trailing empty pieces, so the piece count minus one is the
		// number of occurrences even when the text ends with the marker; here 2.
		assertEquals(2, text.split("type=\"InternalDuplication\"", -1).length - 1);
	}

	@Test
	public void resultWrittenAndLoadedBack() throws Exception {
		File result = new File(out, "x.result");
		batch("-lang", "java", "-path", JavaModelBuilderTest.sample(), "-result", result.getPath());
		assertTrue(result.length() > 0);
		DATModelCreator loader = new DATModelCreator();
		CountDownLatch done = new CountDownLatch(1);
		// The listener releases the latch when the loader reports back; the test waits on it for
		// up to two minutes rather than assuming the parse is done on return.
		loader.addListener((s, p, t, status) -> done.countDown());
		loader.parseCodeAndBuildModel(result.getPath(), null, false);
		assertTrue(done.await(2, TimeUnit.MINUTES));
		com.allenex.memoria.core.System loaded = loader.getCurrentSystem();
		// A delta of 0 means the saved and reloaded WOC must equal 48 exactly.
		assertEquals(48, JavaModelBuilderTest.find(loaded, "class group", "Report").getNumericalPropertyAsDouble("WOC"), 0);
		assertEquals("[Report]", JavaModelBuilderTest.names(loaded.getGroup("class group").applyFilter("God Class")));
	}

	@Test
	public void projectName() throws Exception {
		// The validator reads the same proxied argument map that the batch would receive.
		ArgumentsValidator validator = new ArgumentsValidator(context("-lang", "java", "-path", JavaModelBuilderTest.sample(),
			"-projectname", "shop").getArguments());
		assertEquals("shop", validator.getProjectName());
		// The shared model is rebuilt under the name shop, so the summary row the batch writes
		// from it is expected to start with shop.
		system = buildAs(validator.getProjectName(), null, JavaModelBuilderTest.sample());
		File tsv = new File(out, "named.tsv");
		batch("-lang", "java", "-path", JavaModelBuilderTest.sample(), "-projectname", "shop", "-summary", tsv.getPath());
		assertTrue(read(tsv).split("\n")[1].startsWith("shop\t"));
	}

	/**
	 * Builds a Java model from path under the given project name and optional subsystem
	 * configuration. It blocks up to five minutes on a latch released by the builder's listener
	 * call, then returns the builder's current system.
	 */
	static com.allenex.memoria.core.System buildAs(String name, com.allenex.core.model.SubsystemConfiguration config, String path)
		throws Exception {
		GenericModelBuilder builder = new GenericModelBuilder();
		CountDownLatch done = new CountDownLatch(1);
		builder.addListener((s, p, t, status) -> done.countDown());
		builder.parseCodeAndBuildModel(name, config, Languages.TYPE_JAVA, path, null, new ArrayList<String>(),
			new ArrayList<String>(), null, false, false);
		assertTrue(done.await(5, TimeUnit.MINUTES));
		return builder.getCurrentSystem();
	}

	@Test
	public void csvReports() throws Exception {
		File folder = new File(out, "reports");
		folder.mkdirs();
		BatchApplication app = new BatchApplication();
		// Calls the private report writer directly; the folder must then hold exactly two files.
		call(app, "writeReportFiles", new Class<?>[] { com.allenex.memoria.core.System.class, String.class }, system, folder.getPath());
		File[] csv = folder.listFiles();
		// File.compareTo orders by path name, which fixes which report is csv[0] and which is
		// csv[1] for the assertions below.
		java.util.Arrays.sort(csv);
		assertEquals(2, csv.length);
		assertTrue(read(csv[0]), read(csv[0]).contains("shop, God Class, shop.Report") && read(csv[0]).contains("shop, Data Class, shop.Customer"));
		assertTrue(read(csv[1]), read(csv[1]).startsWith("System name, QDI") && read(csv[1]).contains("shop/util, "));
	}

	@Test
	public void mse21() throws Exception {
		File mse = new File(out, "x21.mse");
		call(new BatchApplication(), "writeMse21File", new Class<?>[] { com.allenex.memoria.core.System.class, String.class }, system,
			mse.getPath());
		String text = read(mse);
		assertTrue(text, text.contains("(FAMIX.InheritanceDefinition") && text.contains("(name 'Report')")
			&& text.contains("(NOM 5)") && text.contains("(NOL 54)"));
	}

	@Test
	public void ifsProjectFile() throws Exception {
		File ifs = new File(out, "shop.ifs");
		// a subsystem by folder ("shop") and one by file, as the subsystem tab writes it
		String sample = JavaModelBuilderTest.sample();
		// One key or value per line: language, name and path with their values, then the sources,
		// includes, macros and classpath keys with nothing after them. Next comes the subsystem
		// section, where each line starting with @ names a subsystem and the line after it gives
		// its folder or file. The final empty string makes the text end with a newline.
		Files.write(ifs.toPath(), String.join("\n", ProjectConfiguration.PROJECT_LANG, "Java", ProjectConfiguration.PROJECT_NAME, "shop",
			ProjectConfiguration.FILE_PATH, sample, ProjectConfiguration.PROJECT_SOURCES, ProjectConfiguration.PROJECT_INCLUDES,
			ProjectConfiguration.PROJECT_MACROS, ProjectConfiguration.CLASSPATH, ProjectConfiguration.SUBSYSTEM_CONFIGURATION, "@Model",
			"shop", "@Util", "shop/util/Stats.java", "").getBytes());
		ProjectConfiguration configuration = new ProjectConfiguration(ifs);
		assertEquals(sample, configuration.getFilePath());
		com.allenex.memoria.core.System built = buildAs("shop", configuration.getSubsystemConfig(), configuration.getFilePath());
		assertEquals("[Model, Util]", JavaModelBuilderTest.names(built.getGroup("subsystem group")));
		// The subsystem build is not kept; the shared model returns to the plain Java sample.
		system = JavaModelBuilderTest.build(sample);
	}

	@Test
	public void argumentMessages() throws Exception {
		BatchApplication app = new BatchApplication();
		Class<?>[] types = { ArgumentsValidator.class };
		// hasWrongArguments is invoked privately and only its console text is checked: a path to a
		// missing folder, an unknown language and an mse target without the .mse extension each
		// print one message.
		String missing = console(() -> call(app, "hasWrongArguments", types,
			new ArgumentsValidator(context("-lang", "java", "-path", "/no/such/folder").getArguments())));
		assertEquals("The location of the project must be specified.", missing.trim());
		String language = console(() -> call(app, "hasWrongArguments", types,
			new ArgumentsValidator(context("-lang", "cobol", "-path", JavaModelBuilderTest.sample()).getArguments())));
		assertTrue(language, language.startsWith("The specified language is not supported or is incorrect."));
		String extension = console(() -> call(app, "hasWrongArguments", types, new ArgumentsValidator(
			context("-lang", "java", "-path", JavaModelBuilderTest.sample(), "-mse", new File(out, "x.txt").getPath()).getArguments())));
		assertEquals("The specified mse file name is not valid. It must have the .mse extension.", extension.trim());
	}
}
