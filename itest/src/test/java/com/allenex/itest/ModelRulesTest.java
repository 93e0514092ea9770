package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.allenex.commons.plugins.dataclass.DataClass;
import com.allenex.commons.plugins.godclass.GodClass;
import com.allenex.duplication.Duplication;
import com.allenex.duplication.DuplicationList;
import com.allenex.infusion.plugins.properties.system.qi.QualityIndexJAVA;
import com.allenex.infusion.plugins.properties.system.qi.WeightedQualityIndexJAVA;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.AndComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.NotComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.OrComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * The rules the batch jobs rest on, on the model of the sample: plugins found by entity type and name,
 * aggregates, composed filters and the duplication engine.
 */
@RunWith(InBundle.class)
public class ModelRulesTest {

	@BeforeClass
	public static void buildSample() throws Exception {
		JavaModelBuilderTest.system = JavaModelBuilderTest.build(JavaModelBuilderTest.sample());
	}

	static GroupEntity classes() {
		return JavaModelBuilderTest.system.getGroup("class group");
	}

	@Test
	public void pluginsFoundByTypeAndName() {
		// LOC of a class: lines 3-56 of Report.java; LOC of a method: the 8 lines of rate's text
		assertEquals(54, JavaModelBuilderTest.metric("class group", "Report", "LOC"), 0);
		assertEquals(8, JavaModelBuilderTest.metric("method group", "rate", "LOC"), 0);
		// "is public" of methods (NOPUBM) and of attributes (NOPUBA), "regular attributes" of a class
		assertEquals(5, JavaModelBuilderTest.metric("class group", "Report", "NOPUBM"), 0);
		assertEquals(8, JavaModelBuilderTest.metric("class group", "Customer", "NOPUBA"), 0);
		assertEquals(3, JavaModelBuilderTest.find("class group", "Report").getGroup("regular attributes").size());
		// "accessor methods" of Outlet: getDiscount and setDiscount
		assertEquals(2, JavaModelBuilderTest.metric("class group", "Outlet", "NOACCM"), 0);
		// "full path" is text ("shop$Report"): a rule on it takes the text operators
		assertTrue(new FilteringRule("full path", "length higher", "class", 10).applyFilter(JavaModelBuilderTest.find("class group", "Report")));
	}

	/** The quality deficit index of a class asked before the flaws are computed: they are computed for its system first. */
	@Test
	public void qualityIndexOfAClassBeforeTheFlaws() {
		AbstractEntityInterface report = JavaModelBuilderTest.find("class group", "Report");
		for (PropertyComputer index : new PropertyComputer[] { new QualityIndexJAVA(), new WeightedQualityIndexJAVA() }) {
			Object computed = index.compute(report).getValue();
			DefaultModelRepository.getModelRepository().designFlawsComputedState = false;
			assertEquals(index.getClass().getSimpleName(), computed, index.compute(report).getValue());
			assertTrue(DefaultModelRepository.getModelRepository().designFlawsComputedState);
		}
	}

	@Test
	public void aggregateOnEmptyGroup() {
		GroupEntity functions = JavaModelBuilderTest.system.getGroup("function group");
		assertEquals(0, functions.size());
		assertEquals(0.0, ((Double) functions.getProperty("LOC").aggregate("sum").getValue()).doubleValue(), 0);
	}

	@Test
	public void composedFilters() {
		FilteringRule god = new GodClass();
		FilteringRule data = new DataClass();
		assertEquals("[Customer, Report]", JavaModelBuilderTest.names(classes().applyFilter(new OrComposedFilteringRule(god, data))));
		assertEquals("[]", JavaModelBuilderTest.names(classes().applyFilter(new AndComposedFilteringRule(god, data))));
		assertEquals(5, classes().applyFilter(new NotComposedFilteringRule(new OrComposedFilteringRule(god, data))).size());
	}

	@Test
	public void duplicatedBlockFoundAndNoneElsewhere() {
		GroupEntity operations = JavaModelBuilderTest.system.getGroup("method group");
		for (AbstractEntityInterface op : operations.getElements()) {
			Object value = op.getProperty("#DUPLICATION#").getValue();
			int expected = op.getName().equals("spread") || op.getName().equals("middle") ? 1 : 0;
			assertEquals(op.getName(), expected, ((DuplicationList) value).size());
		}
		Duplication d = ((DuplicationList) JavaModelBuilderTest.find("method group", "spread").getProperty("#DUPLICATION#").getValue()).get(0);
		// lines 1-7 of each method's text: from "int min" to "max = v;"
		assertEquals(7, d.copiedLength());
		assertEquals(1, d.getReferenceCode().getBeginLine());
		assertEquals(7, d.getDuplicateCode().getEndLine());
		assertEquals("middle", d.getDuplicateCode().getEntity().getMethod().getName());
		assertEquals(7, JavaModelBuilderTest.metric("method group", "spread", "IDUPLINES"), 0);
	}
}
