package com.allenex.infusion.visualizations;

import java.util.LinkedHashSet;
import java.util.Set;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

/**
 * The inheritance map around one class: its own hierarchy and the hierarchies of the classes it
 * works with (those it uses or that use it, "im all direct collaborators"); a class outside any
 * hierarchy is drawn alone. The class itself is selected.
 */
public class DerivedInheritanceMap extends InheritanceMap {

	private static final long serialVersionUID = 1L;

	public DerivedInheritanceMap() {
		super("DerivedInheritanceMap", "Inheritance Map", "class");
	}

	@Override
	protected Set<AbstractEntityInterface> seeds(AbstractEntityInterface entity) {
		Set<AbstractEntityInterface> seeds = new LinkedHashSet<AbstractEntityInterface>();
		seeds.add(entity);
		for (AbstractEntityInterface c : entity.getGroup("im all direct collaborators").getElements())
			if (c.hasEntityType("class") && c.satisfiesCondition("is model") && c.contradictsCondition("is nested"))
				seeds.add(c);
		return seeds;
	}

	@Override
	protected boolean showsStandalone() {
		return true;
	}
}
