/*
 * Builds the Java sample through GenericModelBuilder and checks containment, inheritance, body
 * metrics, coupling, cohesion and design-flaw filters on the resulting model. The static system
 * field holds the model that find and metric read. Other test classes run by the same runner also
 * read and reassign it. build blocks on a latch counted down by the builder's listener before
 * reading the current system. names sorts the element names, so expected strings do not depend on
 * group order.
 */
package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.allenex.core.model.builder.GenericModelBuilder;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.metamodel.Languages;

/**
 * The Java builder run through GenericModelBuilder's whole pipeline on the sample; the expected figures
 * were worked out by hand from the sample's source.
 */
@RunWith(InBundle.class)
public class JavaModelBuilderTest {

	/**
	 * Set by buildSample and again at the end of finalFieldIsDataStaticFinalIsConstant; find
	 * without a scope reads it, so it must hold the sample's model whenever those tests run.
	 */
	static com.allenex.memoria.core.System system;

	/** The sample folder (samples.dir/java). */
	public static String sample() {
		return new File(System.getProperty("samples.dir"), "java").getAbsolutePath();
	}

	/** Builds path as the batch does (no subsystem configuration, no cache path) and waits for the listeners. */
	public static com.allenex.memoria.core.System build(String path) throws Exception {
		GenericModelBuilder builder = new GenericModelBuilder();
		CountDownLatch done = new CountDownLatch(1);
		// The listener counts down for any status; a finished build is then told apart from one
		// with no result only by the non-null check on getCurrentSystem.
		builder.addListener((s, p, t, status) -> done.countDown());
		// The project name is the folder's last segment, so sample() yields "java", as
		// containmentAndInheritance checks; no subsystem configuration, cache path or ignore-rules
		// stream is given.
		builder.parseCodeAndBuildModel(new File(path).getName(), null, Languages.TYPE_JAVA, path, null,
			new ArrayList<String>(), new ArrayList<String>(), null, false, false);
		// Fails after five minutes instead of hanging when no listener fires.
		assertTrue("build finished", done.await(5, TimeUnit.MINUTES));
		assertNotNull(builder.getCurrentSystem());
		return builder.getCurrentSystem();
	}

	static AbstractEntityInterface find(String group, String name) {
		return find(system, group, name);
	}

	/**
	 * A linear search returns the first element with the name, so a later duplicate is never
	 * reached; a missing name fails as an assertion instead of returning null.
	 */
	static AbstractEntityInterface find(AbstractEntityInterface scope, String group, String name) {
		for (AbstractEntityInterface e : scope.getGroup(group).getElements())
			if (e.getName().equals(name))
				return e;
		throw new AssertionError(name + " not in " + group);
	}

	static double metric(String group, String name, String property) {
		return find(group, name).getNumericalPropertyAsDouble(property);
	}

	@BeforeClass
	public static void buildSample() throws Exception {
		system = build(sample());
	}

	@Test
	public void containmentAndInheritance() {
		assertEquals("java", system.getName());
		assertEquals("[shop, shop/util]", names(system.getGroup("subsystem group")));
		assertEquals(4, system.getGroup("file group").size());
		// The expected list includes the anonymous class Store$1; the next line checks that it
		// belongs to the method byAge.
		assertEquals("[Customer, Kind, Outlet, Report, Stats, Store, Store$1]", names(system.getGroup("class group").applyFilter("is model")));
		assertEquals("byAge", find("class group", "Store$1").belongsTo("method").getName());
		assertEquals("[Store]", names(find("class group", "Outlet").getGroup("base classes")));
		assertEquals("[Outlet]", names(find("class group", "Store").getGroup("derived classes")));
		assertEquals(0, metric("class group", "Report", "DIT"), 0);
		assertEquals(1, metric("class group", "Outlet", "DIT"), 0);
	}

	@Test
	public void bodies() {
		assertEquals(9, metric("method group", "rate", "CYCLO"), 0);
		assertEquals(6, metric("method group", "rate", "NOS"), 0);
		assertEquals(10, metric("method group", "countValid", "CYCLO"), 0);
		assertEquals(9, metric("method group", "grade", "CYCLO"), 0);
		assertEquals(13, metric("method group", "grade", "NOS"), 0);
		assertEquals(2, metric("method group", "grade", "MAXNESTING"), 0);
		assertEquals(2, find("method group", "grade").getGroup("local data group").size());
	}

	@Test
	public void couplingAndCohesion() {
		assertEquals(8, metric("method group", "rate", "ATFD"), 0);
		assertEquals(10, metric("method group", "rate", "NOAV"), 0);
		assertEquals(1, metric("method group", "rate", "CPFD"), 0);
		assertEquals(0, metric("method group", "rate", "LDA"), 0);
		assertEquals(48, metric("class group", "Report", "WOC"), 0);
		assertEquals(8, metric("class group", "Report", "ATFD"), 0);
		assertEquals(0, metric("class group", "Report", "TCC"), 0);
		// Store's public methods: compareTo and add share customers, byAge uses no field: 1 pair of 3
		assertEquals(1 / 3.0, metric("class group", "Store", "TCC"), 1e-9);
		// the accessors of Outlet's own data are internal, not outside users of it
		assertEquals("[getDiscount, setDiscount]", names(find(find("class group", "Outlet"), "attribute group", "discount")
			.getGroup("internal operations accessing data")));
	}

	/**
	 * samples/constant: total reads Item's final field price through getPrice (data) and Item.TAX (static final, a constant);
	 * Item's static free cannot be overridden, getPrice can.
	 */
	@Test
	public void finalFieldIsDataStaticFinalIsConstant() throws Exception {
		com.allenex.memoria.core.System cart = build(new File(System.getProperty("samples.dir"), "constant").getAbsolutePath());
		assertEquals(1, find(cart, "method group", "total").getNumericalPropertyAsDouble("ATFD"), 0);
		String polymorphic = names(cart.getGroup("method group").applyFilter("is polymorphic"));
		assertTrue(polymorphic, polymorphic.contains("getPrice") && !polymorphic.contains("free"));
		// Reassigns system with a fresh build of the sample, so tests that follow read a model
		// built after the constant sample's build.
		system = build(sample());
	}

	@Test
	public void designFlaws() {
		GroupEntity classes = system.getGroup("class group");
		assertEquals("[Report]", names(classes.applyFilter("God Class")));
		assertEquals("[Customer]", names(classes.applyFilter("Data Class")));
		assertEquals("[rate]", names(system.getGroup("method group").applyFilter("Feature Envy")));
	}

	/**
	 * Sorting makes the string independent of the group's order: elements Store and Outlet give
	 * "[Outlet, Store]".
	 */
	static String names(GroupEntity group) {
		ArrayList<String> names = new ArrayList<String>();
		for (AbstractEntityInterface e : group.getElements())
			names.add(e.getName());
		java.util.Collections.sort(names);
		return names.toString();
	}
}
