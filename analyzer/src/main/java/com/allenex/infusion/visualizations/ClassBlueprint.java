package com.allenex.infusion.visualizations;

import java.util.HashMap;
import java.util.Map;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.figures.Figure;

import org.eclipse.swt.graphics.Color;

/**
 * The default view of a class: its members in five layers — initialization (constructors),
 * interface (public operations), implementation (the other operations), accessors and
 * attributes — with lines for the calls and data accesses inside the class.
 */
public class ClassBlueprint extends RelationMap {

	private static final long serialVersionUID = 1L;

	private static final String[] LAYERS = { "Initialization", "Interface", "Implementation", "Accessors", "Attributes" };
	private static final Color LAYER_BORDER = new Color(null, 180, 180, 180);

	private final Skin internal = new Skin(Skin.COHESION);
	private final Map<String, Figure> layers = new HashMap<String, Figure>();

	public ClassBlueprint() {
		super("Class Blueprint", "Class Blueprint", "class");
	}

	@Override
	protected AbstractEntityInterface container(AbstractEntityInterface entity) {
		layers.clear();
		return entity;
	}

	@Override
	protected String[] relations(AbstractEntityInterface member, boolean incoming) {
		return internal.relations(member, incoming);
	}

	/** The layer of a member: its kind, then constructor, accessor and visibility. */
	static String layerOf(AbstractEntityInterface member) {
		if (isData(member))
			return LAYERS[4];
		if (member.satisfiesCondition("is constructor"))
			return LAYERS[0];
		if (member.satisfiesCondition("is accessor"))
			return LAYERS[3];
		return member.satisfiesCondition("is public") ? LAYERS[1] : LAYERS[2];
	}

	@Override
	protected Figure memberParent(Figure containerFigure, AbstractEntityInterface member) {
		if (layers.isEmpty())
			for (String name : LAYERS) {
				Figure layer = new Figure(null).setLabel(name).setBorderColor(LAYER_BORDER).setSize(60, 30);
				containerFigure.add(layer);
				layers.put(name, layer);
			}
		return layers.get(layerOf(member));
	}
}
