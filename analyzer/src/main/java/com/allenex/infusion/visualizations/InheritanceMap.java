package com.allenex.infusion.visualizations;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.figures.Figure;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Color;

/**
 * The class hierarchies of a system: one figure per hierarchy (the model classes, or interfaces,
 * joined by direct inheritance), its classes in rows by their depth under the root (by name within a row), sized by their
 * attributes (width) and methods (height), coloured by the skin, with a line from each class to
 * its base classes. Classes outside any hierarchy are left out. Up/down move between the rows.
 */
public class InheritanceMap extends AbstractMap {

	private static final long serialVersionUID = 1L;

	private static final int GAP = 10;
	private static final int LEVEL_GAP = 25;
	private static final Color LINE = new Color(null, 90, 90, 90);

	public InheritanceMap() {
		this("InheritanceMap", "Inheritance Map", "system");
	}

	protected InheritanceMap(String name, String title, String entityType) {
		super(name, title, entityType, Skin.DESIGN_FLAWS, Skin.COMPLEXITY, Skin.ENCAPSULATION, Skin.COUPLING, Skin.INHERITANCE);
	}

	@Override
	protected String helpPage() {
		return "imap";
	}

	/** The classes whose hierarchies are drawn. */
	protected Set<AbstractEntityInterface> seeds(AbstractEntityInterface entity) {
		Set<AbstractEntityInterface> seeds = new LinkedHashSet<AbstractEntityInterface>();
		for (AbstractEntityInterface c : entity.getGroup("class group").getElements())
			if (c.contradictsCondition("is nested"))
				seeds.add(c);
		return seeds;
	}

	/** Whether a class that is in no hierarchy gets a figure of its own. */
	protected boolean showsStandalone() {
		return false;
	}

	/** The direct base (or derived) model types of a class of the same kind (class or interface). */
	static List<AbstractEntityInterface> related(AbstractEntityInterface c, boolean bases) {
		List<AbstractEntityInterface> result = new ArrayList<AbstractEntityInterface>();
		boolean isInterface = c.satisfiesCondition("is interface");
		for (AbstractEntityInterface r : c.getGroup(bases ? "base types" : "derived types").getElements())
			if (r != c && r.satisfiesCondition("is model") && r.satisfiesCondition("is interface") == isInterface
					&& r.contradictsCondition("is nested") && !result.contains(r))
				result.add(r);
		return result;
	}

	@Override
	protected void build(Figure root, AbstractEntityInterface entity, IProgressMonitor monitor) {
		Set<AbstractEntityInterface> seeds = seeds(entity);
		Set<AbstractEntityInterface> done = Collections.newSetFromMap(new IdentityHashMap<AbstractEntityInterface, Boolean>());
		List<List<AbstractEntityInterface>> hierarchies = new ArrayList<List<AbstractEntityInterface>>();
		for (AbstractEntityInterface seed : seeds) {
			if (done.contains(seed))
				continue;
			List<AbstractEntityInterface> hierarchy = new ArrayList<AbstractEntityInterface>();
			Deque<AbstractEntityInterface> next = new ArrayDeque<AbstractEntityInterface>();
			next.add(seed);
			done.add(seed);
			while (!next.isEmpty()) {
				AbstractEntityInterface c = next.poll();
				hierarchy.add(c);
				for (boolean bases : new boolean[] { true, false })
					for (AbstractEntityInterface r : related(c, bases))
						if (done.add(r))
							next.add(r);
			}
			if (hierarchy.size() > 1 || showsStandalone())
				hierarchies.add(hierarchy);
		}
		hierarchies.sort((a, b) -> b.size() - a.size());
		progressDone(monitor, 20);
		int step = Math.max(1, 80 / Math.max(1, hierarchies.size()));
		for (List<AbstractEntityInterface> hierarchy : hierarchies) {
			drawHierarchy(root, hierarchy);
			progressDone(monitor, step);
		}
	}

	private void drawHierarchy(Figure root, List<AbstractEntityInterface> hierarchy) {
		Map<AbstractEntityInterface, Integer> levels = new IdentityHashMap<AbstractEntityInterface, Integer>();
		List<List<AbstractEntityInterface>> rows = new ArrayList<List<AbstractEntityInterface>>();
		for (AbstractEntityInterface c : hierarchy) {
			int level = level(c, levels, 0);
			while (rows.size() <= level)
				rows.add(new ArrayList<AbstractEntityInterface>());
			rows.get(level).add(c);
		}
		PositionLayout layout = new PositionLayout();
		Figure hierarchyFigure = new Figure(null).setLayout(layout).setBorderColor(LINE);
		root.add(hierarchyFigure);
		Map<AbstractEntityInterface, Figure> figures = new IdentityHashMap<AbstractEntityInterface, Figure>();
		int y = 0;
		for (List<AbstractEntityInterface> row : rows) {
			row.sort((a, b) -> String.valueOf(a.getName()).compareTo(String.valueOf(b.getName())));
			int x = 0, height = 0;
			for (AbstractEntityInterface c : row) {
				Figure figure = coloredFigureOf(c, hierarchyFigure).setSize(scaled(c, "NOA", 8, 40), scaled(c, "NOM", 8, 60));
				layout.setPosition(figure, x, y);
				figures.put(c, figure);
				x += figure.getWidth() + GAP;
				height = Math.max(height, figure.getHeight());
			}
			y += height + LEVEL_GAP;
		}
		for (AbstractEntityInterface c : hierarchy)
			for (AbstractEntityInterface base : related(c, true))
				if (figures.containsKey(base))
					hierarchyFigure.addEdge(figures.get(c), figures.get(base), LINE, 1);
	}

	/** 0 for a class without base in the map, else one more than its deepest base. */
	private static int level(AbstractEntityInterface c, Map<AbstractEntityInterface, Integer> levels, int depth) {
		Integer known = levels.get(c);
		if (known != null)
			return known;
		int level = 0;
		if (depth < 100)
			for (AbstractEntityInterface base : related(c, true))
				level = Math.max(level, level(base, levels, depth + 1) + 1);
		levels.put(c, level);
		return level;
	}
}
