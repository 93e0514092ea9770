package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.model.meta.activator.Activator;

/**
 * The Quality Deficit Index and the five design properties of the Java sample, from the shipped QM-JAVA.quality.
 * The sample has four flaws; their values in "Quality" (every concern weighs 1) are the sums of their concern weights,
 * their severities come from the Severity computers (ATFD 8 of Report and of rate: grade (int) (10 * 8 / 35) = 2;
 * Customer: 8 exposed attributes, grade 2, used from 2 classes, grade 1, (2 + 2 * 1) / 3 = 1; the 7 duplicated lines
 * of spread and middle: grade 1 each):
 * <pre>
 * flaw                  severity  Complexity Coupling Encapsulation Cohesion  Quality
 * God Class (Report)        2         2         -          2           3         7
 * Data Class (Customer)     1         -         -          3           2         5
 * Feature Envy (rate)       2         -         2          2           -         4
 * Internal Duplication    1 + 1       2         -          -           -         2
 * property = sum(weight * severity): 8        4         11           8   (Inheritance 0)
 * </pre>
 * Quality: 7*2 + 5*1 + 4*2 + 2*2 = 31, divided by the weight sum of Quality (5): QDI 6.2.
 */
@RunWith(InBundle.class)
public class QualityModelTest {

	static final String KEY = "qualityModelFileName_JAVA";
	static com.allenex.memoria.core.System system;

	@BeforeClass
	public static void buildSample() throws Exception {
		system = JavaModelBuilderTest.system = JavaModelBuilderTest.build(JavaModelBuilderTest.sample());
	}

	static void assertScores(double qdi, double complexity, double coupling, double encapsulation, double cohesion) {
		system.clearDictionaires();
		assertEquals("QDI", qdi, system.getNumericalPropertyAsDouble("Quality Deficit Index"), 1e-9);
		assertEquals("Complexity", complexity, system.getNumericalPropertyAsDouble("Complexity"), 1e-9);
		assertEquals("Coupling", coupling, system.getNumericalPropertyAsDouble("Coupling"), 1e-9);
		assertEquals("Encapsulation", encapsulation, system.getNumericalPropertyAsDouble("Encapsulation"), 1e-9);
		assertEquals("Cohesion", cohesion, system.getNumericalPropertyAsDouble("Cohesion"), 1e-9);
		assertEquals("Inheritance", 0, system.getNumericalPropertyAsDouble("Inheritance"), 1e-9);
	}

	@Test
	public void indexAndPropertiesFromTheShippedModel() {
		assertEquals(2, JavaModelBuilderTest.metric("class group", "Report", "Severity God Class"), 0);
		assertEquals(1, JavaModelBuilderTest.metric("class group", "Customer", "Severity Data Class"), 0);
		assertEquals(2, JavaModelBuilderTest.metric("method group", "rate", "Severity Feature Envy"), 0);
		assertEquals(1, JavaModelBuilderTest.metric("method group", "spread", "Severity Internal Duplication"), 0);
		assertEquals(1, JavaModelBuilderTest.metric("method group", "middle", "Severity Internal Duplication"), 0);
		assertScores(6.2, 8, 4, 11, 8);
		// the impact HudsonReport writes: the flaw's value in "Quality"
		assertEquals(7, QDIUtil.getProblemImpact("God Class", "class"), 0);
		assertEquals(2, QDIUtil.getProblemImpact("Internal Duplication", "method"), 0);
	}

	@Test
	public void flawMissingFromTheModelIsLeftOut() throws Exception {
		IEclipsePreferences preferences = Activator.getDefault().getPreferenceStore();
		String shipped = preferences.get(KEY, "");
		String text = new String(Files.readAllBytes(new File(shipped).toPath()));
		String withoutGodClass = text.replaceAll("(?m)^flaw GodClass .*\n", "").replaceAll("GodClass \\d+, ", "");
		assertFalse(withoutGodClass, withoutGodClass.contains("GodClass"));
		File file = File.createTempFile("QM-JAVA-", ".quality");
		Files.write(file.toPath(), withoutGodClass.getBytes());
		try {
			preferences.put(KEY, file.getPath());
			FastQualityModelUtil.clearQualityModels();
			assertTrue(FastQualityModelUtil.findAvailableFlawsForEntityType("class").contains("Data Class"));
			assertFalse(FastQualityModelUtil.findAvailableFlawsForEntityType("class").contains("God Class"));
			// without Report's God Class (severity 2): Complexity -2*2, Encapsulation -2*2, Cohesion -3*2, Quality -7*2
			assertScores(17 / 5.0, 4, 4, 7, 2);
			assertEquals(0, QDIUtil.getProblemImpact("God Class", "class"), 0);
		} finally {
			preferences.put(KEY, shipped);
			FastQualityModelUtil.clearQualityModels();
			system.clearDictionaires();
			file.delete();
		}
	}
}
