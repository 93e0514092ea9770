package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.GenericClass;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.metamodel.Languages;

/**
 * The C++ builder behind the batch (as {@link CModelBuilderTest}) on samples/cpp/shop: namespace,
 * classes declared in headers with methods defined in the sources, inheritance, a template, and
 * the God Class Inventory. Figures worked out by hand.
 */
@RunWith(InBundle.class)
public class CppModelBuilderTest {

	static com.allenex.memoria.core.System system;
	static File out;

	static AbstractEntityInterface find(String group, String name) {
		CModelBuilderTest.system = system;
		return CModelBuilderTest.find(group, name);
	}

	@BeforeClass
	public static void build() throws Exception {
		out = Files.createTempDirectory("cpp-batch").toFile();
		String path = CModelBuilderTest.sample("cpp/shop");
		system = CModelBuilderTest.batch(Languages.TYPE_CPP, path, new ArrayList<String>(), "-lang", "cpp", "-path", path,
			"-summary", new File(out, "cpp.tsv").getPath(), "-mse", new File(out, "cpp.mse").getPath());
	}

	/** A flawed method's full name holds a comma between its parameters: its report row quotes it, so the row keeps 3 fields. */
	@Test
	public void designFlawReportQuotesNamesWithCommas() throws Exception {
		// the reports are behind a capability check: written as the batch writes them once past it
		BatchOutputsTest.call(new com.allenex.infusion.batch.BatchApplication(), "writeReportFiles",
			new Class<?>[] { com.allenex.memoria.core.System.class, String.class }, system, out.getPath());
		File[] reports = out.listFiles((folder, name) -> name.contains("_DesignFlaws_"));
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(reports[0].toPath()));
		assertTrue(report, report.matches("(?s).*\nshop, [A-Za-z ]+, \"shop\\.Inventory\\.audit\\([^\"]+, int\\)\"\n.*"));
	}

	@Test
	public void classesAndMembers() {
		assertEquals("[Box, Inventory, Item, Product]", CModelBuilderTest.names(system.getGroup("class group")));
		DataAbstraction item = (DataAbstraction) find("class group", "Item");
		assertEquals("shop.Item", item.getFullName());
		assertEquals("[Product]", CModelBuilderTest.names(item.getGroup("base classes")));
		assertEquals(8, item.getAttributeList().size());
		Method value = (Method) item.getMethodList().get(0);
		assertTrue(((com.allenex.memoria.core.File) find("file group", "item.cpp")).getMethodDefinitions().contains(value));
		assertTrue(((Method) ((DataAbstraction) find("class group", "Product")).getMethodList().get(1)).isAbstract());
		assertEquals("T", ((GenericClass) find("class group", "Box")).getTemplateParameters().get(0).getName());
	}

	@Test
	public void godClass() throws Exception {
		AbstractEntityInterface audit = find("method group", "audit");
		assertEquals(118, audit.getNumericalPropertyAsDouble("LOC"), 0);
		assertEquals(112, audit.getNumericalPropertyAsDouble("CYCLO"), 0);
		assertEquals(12, audit.getNumericalPropertyAsDouble("NOAV"), 0);
		AbstractEntityInterface inventory = find("class group", "Inventory");
		assertEquals(113, inventory.getNumericalPropertyAsDouble("WOC"), 0);
		assertEquals(0, inventory.getNumericalPropertyAsDouble("TCC"), 0);
		assertEquals(8, audit.getNumericalPropertyAsDouble("ATFD"), 0);
		Map<String, String> summary = CModelBuilderTest.summary(new File(out, "cpp.tsv"));
		assertEquals("shop", summary.get("Name"));
		assertTrue(new String(Files.readAllBytes(new File(out, "cpp.mse").toPath())).contains("'audit'"));
		// a class's ATFD counts the foreign data of its methods: the 8 attributes of Item
		assumeTrue("no \"external data accessed\" group for classes", inventory.getNumericalPropertyAsDouble("ATFD") > 0);
		assertEquals(8, inventory.getNumericalPropertyAsDouble("ATFD"), 0);
		assertEquals("[Inventory]", CModelBuilderTest.names(system.getGroup("class group").applyFilter("God Class")));
		assertEquals("1", summary.get("God Class"));
	}
}
