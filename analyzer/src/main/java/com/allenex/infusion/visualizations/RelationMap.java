package com.allenex.infusion.visualizations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.figures.Figure;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Color;

/**
 * A capsule (class, module) or file holding member figures, with lines to the entities related
 * to some of its members: a related entity inside the capsule is drawn there, one outside in a
 * figure of its own capsule beside it. Operations are rectangles sized by their complexity
 * (width) and lines of code (height), data are circles; all are coloured by the skin.
 */
public abstract class RelationMap extends AbstractMap {

	private static final long serialVersionUID = 1L;

	private static final Color LINE = new Color(null, 40, 70, 160);

	protected RelationMap(String name, String title, String entityType, String... skins) {
		super(name, title, entityType, skins);
	}

	/** The capsule or file the map is about. */
	protected abstract AbstractEntityInterface container(AbstractEntityInterface entity);

	/** The members drawn inside the container: all of them. */
	protected List<AbstractEntityInterface> members(AbstractEntityInterface entity, AbstractEntityInterface container) {
		return allMembers(container);
	}

	/** The groups of a member leading to what it uses, or ({@code incoming}) to what uses it. */
	protected abstract String[] relations(AbstractEntityInterface member, boolean incoming);

	/** The members whose relations are drawn; all of them unless one member is the focus. */
	protected List<AbstractEntityInterface> sources(List<AbstractEntityInterface> members) {
		AbstractEntityInterface focus = getSkinEntity();
		if (focus != null && members.contains(focus))
			return Arrays.asList(focus);
		return members;
	}

	/** The figure a member of the container goes in. */
	protected Figure memberParent(Figure containerFigure, AbstractEntityInterface member) {
		return containerFigure;
	}

	/** The capsule a member belongs to (class or module), or null. */
	protected static AbstractEntityInterface capsuleOf(AbstractEntityInterface member) {
		AbstractEntityInterface capsule = member.belongsTo("class");
		return capsule != null ? capsule : member.belongsTo("module");
	}

	protected static boolean isData(AbstractEntityInterface e) {
		return e.hasEntityType("attribute") || e.hasEntityType("variable");
	}

	protected static boolean isOperation(AbstractEntityInterface e) {
		return e.hasEntityType("method") || e.hasEntityType("function");
	}

	@Override
	protected void build(Figure root, AbstractEntityInterface entity, IProgressMonitor monitor) {
		AbstractEntityInterface container = container(entity);
		if (container == null)
			return;
		Figure main = containerOf(container, root);
		List<AbstractEntityInterface> members = members(entity, container);
		for (AbstractEntityInterface member : members)
			memberFigure(member, memberParent(main, member));
		progressDone(monitor, 30);
		List<AbstractEntityInterface> sources = sources(members);
		int step = Math.max(1, 70 / Math.max(1, sources.size()));
		Set<List<Figure>> edges = new HashSet<List<Figure>>();
		for (AbstractEntityInterface source : sources) {
			Figure sourceFigure = findFigure(source);
			for (boolean incoming : new boolean[] { false, true })
				for (String group : relations(source, incoming))
					for (AbstractEntityInterface related : source.getGroup(group).distinct().getElements()) {
						if (!isData(related) && !isOperation(related))
							continue;
						Figure relatedFigure = findFigure(related);
						if (relatedFigure == null)
							relatedFigure = memberFigure(related, outside(root, main, container, related));
						Figure from = incoming ? relatedFigure : sourceFigure;
						Figure to = incoming ? sourceFigure : relatedFigure;
						if (from != to && edges.add(Arrays.asList(from, to)))
							root.addEdge(from, to, LINE, 1);
					}
			progressDone(monitor, step);
		}
	}

	/** The figure of the capsule of a related entity drawn outside the container. */
	private Figure outside(Figure root, Figure main, AbstractEntityInterface container, AbstractEntityInterface related) {
		AbstractEntityInterface capsule = capsuleOf(related);
		if (capsule == null)
			return root;
		if (capsule == container)
			return memberParent(main, related);
		Figure figure = findFigure(capsule);
		return figure != null ? figure : containerOf(capsule, root);
	}

	private Figure memberFigure(AbstractEntityInterface member, Figure parent) {
		Figure figure = coloredFigureOf(member, parent);
		if (isData(member))
			return figure.setShape(Figure.ELLIPSE).setSize(10, 10);
		return figure.setSize(scaled(member, "CYCLO", 8, 24), scaled(member, "LOC", 8, 60));
	}

	/** The members of a capsule or file: data first, then operations. */
	protected static List<AbstractEntityInterface> allMembers(AbstractEntityInterface container) {
		List<AbstractEntityInterface> members = new ArrayList<AbstractEntityInterface>();
		for (String group : new String[] { "attribute group", "variable group", "method group", "function group" })
			for (AbstractEntityInterface member : container.getGroup(group).distinct().getElements())
				if (capsuleOf(member) == container || container.hasEntityType("file"))
					members.add(member);
		return members;
	}
}
