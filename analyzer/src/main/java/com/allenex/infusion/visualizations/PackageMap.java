package com.allenex.infusion.visualizations;

import java.util.ArrayList;
import java.util.List;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.figures.Figure;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The packages of a system (or the one package asked for), each holding its classes and modules
 * (nested classes left out) as squares sized by their lines of code and coloured by the skin.
 */
public class PackageMap extends AbstractMap {

	private static final long serialVersionUID = 1L;

	public PackageMap() {
		this("PackageMap", "Package Map", "system");
	}

	/** A map of packages under another name, e.g. the design flaws overview of a system or package. */
	public PackageMap(String name, String title, String entityType) {
		super(name, title, entityType, Skin.DESIGN_FLAWS, Skin.COMPLEXITY, Skin.ENCAPSULATION, Skin.COUPLING, Skin.COHESION);
	}

	@Override
	protected String helpPage() {
		return "pmap";
	}

	/** The packages to draw, each with the capsules to draw in it. */
	protected List<AbstractEntityInterface> packages(AbstractEntityInterface entity) {
		if (entity.hasEntityType("package")) {
			List<AbstractEntityInterface> one = new ArrayList<AbstractEntityInterface>();
			one.add(entity);
			return one;
		}
		return entity.getGroup("package group").getElements();
	}

	/** The classes (not nested) and modules of a package that the map shows. */
	protected List<AbstractEntityInterface> capsules(AbstractEntityInterface pack) {
		List<AbstractEntityInterface> capsules = new ArrayList<AbstractEntityInterface>();
		for (AbstractEntityInterface c : pack.getGroup("class group").getElements())
			if (c.contradictsCondition("is nested"))
				capsules.add(c);
		capsules.addAll(pack.getGroup("module group").getElements());
		return capsules;
	}

	@Override
	protected void build(Figure root, AbstractEntityInterface entity, IProgressMonitor monitor) {
		List<AbstractEntityInterface> packages = packages(entity);
		int step = Math.max(1, 100 / Math.max(1, packages.size()));
		for (AbstractEntityInterface pack : packages) {
			List<AbstractEntityInterface> capsules = capsules(pack);
			if (!capsules.isEmpty()) {
				Figure packFigure = containerOf(pack, root);
				for (AbstractEntityInterface capsule : capsules) {
					int side = scaled(capsule, "LOC", 8, 48);
					coloredFigureOf(capsule, packFigure).setSize(side, side);
				}
			}
			progressDone(monitor, step);
		}
	}
}
