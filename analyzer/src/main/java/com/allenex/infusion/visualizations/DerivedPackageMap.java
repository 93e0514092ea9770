package com.allenex.infusion.visualizations;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

/**
 * The package map around one entity: for a package its own classes and modules, for a subsystem
 * its packages, for a class or module the capsules related to it ("pm all related capsules"),
 * each in its package. The class or module itself is selected.
 */
public class DerivedPackageMap extends PackageMap {

	private static final long serialVersionUID = 1L;

	private final Map<AbstractEntityInterface, List<AbstractEntityInterface>> related = new LinkedHashMap<AbstractEntityInterface, List<AbstractEntityInterface>>();

	public DerivedPackageMap() {
		super("DerivedPackageMap", "Package Map", "package");
	}

	@Override
	protected List<AbstractEntityInterface> packages(AbstractEntityInterface entity) {
		related.clear();
		if (!entity.hasEntityType("class") && !entity.hasEntityType("module"))
			return super.packages(entity);
		List<AbstractEntityInterface> capsules = entity.getGroup("pm all related capsules").distinct().getElements();
		if (!capsules.contains(entity))
			capsules.add(0, entity);
		for (AbstractEntityInterface capsule : capsules) {
			if (capsule.hasEntityType("class") && capsule.satisfiesCondition("is nested"))
				continue;
			AbstractEntityInterface pack = capsule.belongsTo("package");
			if (pack == null)
				continue;
			if (!related.containsKey(pack))
				related.put(pack, new ArrayList<AbstractEntityInterface>());
			related.get(pack).add(capsule);
		}
		return new ArrayList<AbstractEntityInterface>(related.keySet());
	}

	@Override
	protected List<AbstractEntityInterface> capsules(AbstractEntityInterface pack) {
		return related.isEmpty() ? super.capsules(pack) : related.get(pack);
	}
}
