/*
 * Builds the model of the vis sample once per test class, builds each named visualization through
 * the contributed factory, renders it for an entity and skin, and compares a text form of the
 * figures and edges with an expected string. Every test goes through show, which renders, climbs
 * to the root figure and joins tree and edges into one string. Around those renders the tests also
 * check titles, skin names, the selected figure and navigation between figures.
 */
package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.visualizations.dsl.factory.VisualizationFactoryProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.figures.Figure;
import lrg.jMondrian.view.ViewRenderer;

/**
 * Each visualization built through the contributed factory on the sample samples/vis (two packages:
 * geo with the hierarchy Shape <- Circle, Square; geo.draw with Point and Canvas, which uses
 * Point's data and calls Shape.area). A figure is written as its entity's name, its children in
 * brackets; lines as "from>to".
 */
@RunWith(InBundle.class)
public class VisualizationMapsTest {

	static com.allenex.memoria.core.System system;

	@BeforeClass
	public static void buildSample() throws Exception {
		// If samples.dir is unset, File(null, "vis") resolves "vis" against the working directory.
		system = JavaModelBuilderTest.build(new File(System.getProperty("samples.dir"), "vis").getAbsolutePath());
	}

	/**
	 * Failing with the name here reports a missing entity directly, instead of as a null in a
	 * later step.
	 */
	static AbstractEntityInterface find(String group, String name) {
		for (AbstractEntityInterface e : system.getGroup(group).getElements())
			if (e.getName().equals(name))
				return e;
		throw new AssertionError(name + " not in " + group);
	}

	static AbstractVisualizationWithProgressMonitor map(String name) {
		return VisualizationFactoryProvider.factory().buildVisualizationWithProgressMonitor(name);
	}

	/**
	 * Starts at the figure of the first model entity and climbs parents to the topmost figure; the
	 * cast expects that figure to be a Figure.
	 */
	static Figure root(ViewRenderer renderer) {
		AbstractFigure f = renderer.getShapeFactory().getAssociatedModelFigure(renderer.getModelEntities().get(0));
		while (f.getParentFigure() != null)
			f = f.getParentFigure();
		return (Figure) f;
	}

	/**
	 * Figures without an entity print their label, or "_" when unlabelled, which is why unnamed
	 * groups appear as "_" in the expected strings.
	 */
	static String name(Figure f) {
		return f.getEntity() == null ? (f.getLabel() == null ? "_" : f.getLabel()) : ((AbstractEntityInterface) f.getEntity()).getName();
	}

	/** The figures as nested names, e.g. "geo[Shape Circle] geo.draw[Point Canvas]". */
	static String tree(Figure f) {
		// Only the children of f are written, never f itself, so the root contributes no name; a
		// child with no children gets no brackets, so "Point" stays bare while "Canvas[...]"
		// nests.
		StringBuilder s = new StringBuilder();
		for (Figure c : f.getChildren()) {
			if (s.length() > 0)
				s.append(' ');
			s.append(name(c));
			if (!c.getChildren().isEmpty())
				s.append('[').append(tree(c)).append(']');
		}
		return s.toString();
	}

	/**
	 * Sorting makes the expected strings independent of traversal order; List.toString yields "[]"
	 * for no edges and "[a>b, c>d]" otherwise.
	 */
	static String edges(Figure f) {
		List<String> all = new ArrayList<String>();
		collectEdges(f, all);
		java.util.Collections.sort(all);
		return all.toString();
	}

	/**
	 * Depth-first: the edges of f come first, then those of each descendant.
	 */
	static void collectEdges(Figure f, List<String> all) {
		for (Figure.Edge e : f.getEdges())
			all.add(name(e.getFrom()) + ">" + name(e.getTo()));
		for (Figure c : f.getChildren())
			collectEdges(c, all);
	}

	/**
	 * skin and skinEntity may be null, which is how the default views are requested; the printed
	 * line only helps diagnose a failing comparison.
	 */
	static String show(AbstractVisualizationWithProgressMonitor vis, AbstractEntityInterface entity, String skin, AbstractEntityInterface skinEntity) {
		ViewRenderer r = vis.createRendererForSkin(entity, skin, skinEntity);
		assertSame(r, vis.getCurrentRenderer());
		// Tree and edges are joined by one space, so a map with no edges ends in " []".
		String text = tree(root(r)) + " " + edges(root(r));
		System.out.println(vis.getName() + "/" + skin + " of " + entity.getName() + ": " + text + " selected=" + vis.getSelectedEntity());
		return text;
	}

	@Test
	public void packageMaps() {
		AbstractVisualizationWithProgressMonitor pm = map("PackageMap");
		// Classes appear in alphabetical order inside each package, and the nested package is
		// named "geo/draw".
		assertEquals("geo[Circle Shape Square] geo/draw[Canvas Point] []", show(pm, system, "DesignFlawsSkin", system));
		assertEquals("Package Map", pm.getTitle());
		assertEquals(5, pm.getSkinComands().size());
		assertEquals("geo/draw[Canvas Point] []", show(map("DerivedPackageMap"), find("package group", "geo/draw"), "CouplingSkin", null));
		AbstractVisualizationWithProgressMonitor derived = map("DerivedPackageMap");
		show(derived, find("class group", "Canvas"), "CouplingSkin", find("class group", "Canvas"));
		// The entity's toString is qualified; the regex removes everything up to the last dot,
		// leaving "Canvas".
		assertEquals("Canvas", derived.getSelectedFigure().getEntity().toString().replaceAll(".*\\.", ""));
		// the default view of a system or package is the design flaws overview: the same package map
		AbstractVisualizationWithProgressMonitor overview = map("default");
		assertEquals("geo[Circle Shape Square] geo/draw[Canvas Point] []", show(overview, system, null, null));
		assertEquals("Design Flaws Overview", overview.getName());
		assertEquals("DesignFlawsSkin", overview.getCurrentGeneralSkinName());
	}

	@Test
	public void inheritanceMaps() {
		AbstractVisualizationWithProgressMonitor im = map("InheritanceMap");
		// The unnamed root holds Shape first, then its subclasses, and each edge runs from a
		// subclass to its base.
		assertEquals("_[Shape Circle Square] [Circle>Shape, Square>Shape]", show(im, system, "InheritanceSkin", system));
		// select Circle, then move: up to its base, back down, forward to its sibling
		ViewRenderer r = im.getCurrentRenderer();
		// Selecting Circle through createRendererForModelFigure makes it the selected figure; the
		// navigation handler of its parent then moves up to Shape, down to Circle and forward to
		// the sibling Square.
		Figure circle = (Figure) r.getShapeFactory().getAssociatedModelFigure(find("class group", "Circle"));
		assertTrue(im.isSelectable(circle));
		assertNotNull(im.createRendererForModelFigure(circle, (AbstractEntityInterface) circle.getEntity()));
		assertSame(circle, im.getSelectedFigure());
		assertEquals("Shape", name((Figure) circle.getParentFigure().getNavigationHandler().getUpFigure(circle)));
		Figure shape = (Figure) circle.getParentFigure().getNavigationHandler().getUpFigure(circle);
		assertEquals("Circle", name((Figure) shape.getParentFigure().getNavigationHandler().getDownFigure(shape)));
		assertEquals("Square", name((Figure) circle.getParentFigure().getNavigationHandler().getForwardFigure(circle)));
		// removeSelection returns a non-null result and leaves no selected figure.
		assertNotNull(im.removeSelection());
		assertNull(im.getSelectedFigure());
		assertEquals("_[Shape Circle Square] [Circle>Shape, Square>Shape]",
				show(map("DerivedInheritanceMap"), find("class group", "Square"), "InheritanceSkin", find("class group", "Square")));
	}

	@Test
	public void capsuleMaps() {
		AbstractEntityInterface canvas = find("class group", "Canvas");
		// Canvas's attribute comes first, then its methods in source order; every capsule string
		// below starts with this prefix.
		String members = "Canvas[origin width total height count] ";
		AbstractVisualizationWithProgressMonitor cm = map("CapsuleMap");
		assertEquals(members + "[]", show(cm, canvas, "ComplexitySkin", canvas));
		assertEquals("Class Map", cm.getTitle());
		// The cohesion edges are count reading origin and height calling count.
		assertEquals(members + "[count>origin, height>count]", show(map("CapsuleMap"), canvas, "CohesionSkin", canvas));
		assertEquals(members + "Shape[area] [total>area]", show(map("CapsuleMap"), canvas, "CouplingSkin", canvas));
		// With Point as the entity, Canvas shows only the members that read it: width reads x and
		// count reads y.
		assertEquals("Point[x y] Canvas[width count] [count>y, width>x]", show(map("CapsuleMap"), find("class group", "Point"), "EncapsulationSkin", null));
		AbstractVisualizationWithProgressMonitor member = map("CapsuleMap");
		// Passing the method count as skin entity selects count's figure, while the general skin
		// reported is CohesionSkin.
		assertEquals(members + "[count>origin, height>count]", show(member, canvas, "MemberCohesionInternal", find("method group", "count")));
		assertEquals("count", name((Figure) member.getSelectedFigure()));
		assertEquals("CohesionSkin", member.getCurrentGeneralSkinName());
		// Square's describe calls super.describe, which gives the describe>describe edge into
		// Shape.
		assertEquals("Square[side area describe] Shape[describe] [describe>describe]",
				show(map("CapsuleMap"), find("class group", "Square"), "InheritanceSkin", null));
	}

	@Test
	public void defaultViews() {
		// The default class view groups members into categories; empty ones such as Initialization
		// and Accessors still appear, without brackets.
		assertEquals("Canvas[Initialization Interface[width total height] Implementation[count] Accessors Attributes[origin]] [count>origin, height>count]",
				show(map("default"), find("class group", "Canvas"), null, null));
		assertEquals("Canvas[total] Shape[area] [total>area]", show(map("default"), find("method group", "total"), null, null));
		assertEquals("Point[x] Canvas[width] [width>x]", show(map("default"), find("attribute group", "x"), null, null));
		AbstractEntityInterface subsystem = find("package group", "geo").belongsTo("subsystem");
		// Only geo has an entity name here; the other two children and both ends of the edge are
		// unnamed figures.
		assertEquals("_[_ _ geo] [_>_]", show(map("Abstractness Instability Plot"), subsystem, null, null));
	}
}
