/*
 * Builds a group holding one type from each inheritance level of a hierarchy.
 * computeHierarchyLevels buckets a root type, its sibling roots and all their non-nested derived
 * types by the depth from computeDITProperty. buildGroup then takes the first entry of each bucket
 * and sorts those picks by the same depth. Interface depth comes from walking base interfaces
 * recursively, while class depth reads the stored DIT property.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class SameHierarchyLevelsSamples extends GroupBuilder {

	private static final long serialVersionUID = 2409242473490633297L;

	public SameHierarchyLevelsSamples() {
		super("same hierarchy levels samples", "contains a class/interface from each level of the hierarchy", "class");
	}

	/**
	 * Returns an empty map unless the entity is itself a root, meaning an interface with no base
	 * interfaces or a class with no non-nested base classes. The roots share one key, the smallest
	 * depth among them. Each derived type is then filed under its own depth, so a derived type
	 * whose depth equals that minimum joins the roots' bucket.
	 */
	public static HashMap<Double, ArrayList<AbstractEntityInterface>> computeHierarchyLevels(AbstractEntityInterface entity) {
		boolean isInterface = entity.satisfiesCondition("is interface");
		GroupEntity group = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		HashMap<Double, ArrayList<AbstractEntityInterface>> hierarchyLevelSamples = new HashMap<Double, ArrayList<AbstractEntityInterface>>();

		// Levels are only computed starting from a root of the hierarchy.
		if (isInterface) {
			if (entity.getGroup("base model interfaces").size() != 0) {
				return hierarchyLevelSamples;
			}
		} else {
			if (entity.getGroup("all base model classes").applyFilter("not is nested").size() != 0) {
				return hierarchyLevelSamples;
			}
		}
		group.add(entity);
		group.addAll(entity.getGroup("sibling roots"));

		double minLevel = SameHierarchyLevelsSamples.computeDITProperty(entity);
		for (Iterator it = group.iterator(); it.hasNext();){
			AbstractEntityInterface candidate = (AbstractEntityInterface) it.next();
			double candidateLevel = SameHierarchyLevelsSamples.computeDITProperty(candidate);
			if (candidateLevel < minLevel) minLevel = candidateLevel;
		}

		hierarchyLevelSamples.put(minLevel, group.getElements());

		for (AbstractEntityInterface e : getAllDerivedEntities(group, isInterface)) {
			Double key = SameHierarchyLevelsSamples.computeDITProperty(e);
			ArrayList<AbstractEntityInterface> l = hierarchyLevelSamples.get(key);
			if (l == null) l = new ArrayList<AbstractEntityInterface>();
			l.add(e);
			hierarchyLevelSamples.put(key, l);
		}
		
		return hierarchyLevelSamples;
	}

	private static ArrayList<AbstractEntityInterface> getAllDerivedEntities(GroupEntity group, boolean isInterface) {
		if (isInterface) {
			return group.getGroup("all derived model interfaces").distinct().getElements();
		} else {
			return group.getGroup("all derived model classes").applyFilter("not is nested").distinct().getElements();
		}
	}

	/**
	 * Adds one to the base depth and clamps at zero, so a class with DIT 0 and an interface
	 * without bases both yield 1, and an interface extending one such interface yields 2.
	 */
	public static double computeDITProperty(AbstractEntityInterface entity) {
		double dit = 0;
		
		if (entity.satisfiesCondition("is interface")) {
			dit = computeDITPropertyInterface(entity);
		} else {
			dit = entity.getNumericalPropertyAsDouble("DIT");
		}

		dit++;

		if (dit < 0) dit = 0;
		
		return dit;
	}
	
	/**
	 * Each base contributes its own depth plus one and the largest wins, so an interface with no
	 * bases gets 0.
	 */
	private static double computeDITPropertyInterface(AbstractEntityInterface entity) {
		double maxDepth = 0;
		GroupEntity resultGroup = entity.getGroup("base model interfaces");

		for (Iterator it = resultGroup.iterator(); it.hasNext();) {
			AbstractEntityInterface result = (AbstractEntityInterface) it.next();
			double resultDit = computeDITPropertyInterface(result);
			if (maxDepth < resultDit+1) {
				maxDepth = resultDit+1;
			}

		}

		return maxDepth;
	}
	
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		HashMap<Double, ArrayList<AbstractEntityInterface>> hierarchyLevels = SameHierarchyLevelsSamples.computeHierarchyLevels(entity);
		ArrayList<AbstractEntityInterface> resultList = new ArrayList<AbstractEntityInterface>();
		
		// Each bucket is created together with an element and the roots' bucket holds the entity
		// itself, so get(0) always finds a sample.
		for (Double level : hierarchyLevels.keySet()) {
			ArrayList<AbstractEntityInterface> group = hierarchyLevels.get(level);
			AbstractEntityInterface sample = group.get(0);
			resultList.add(sample);
		}

		// HashMap keys come back in no set order, so the picks are sorted by ascending depth,
		// which is recomputed on every comparison.
		Collections.sort(resultList, new Comparator<AbstractEntityInterface>() {
			public int compare(AbstractEntityInterface e1, AbstractEntityInterface e2) {
				double d1 = SameHierarchyLevelsSamples.computeDITProperty(e1);
				double d2 = SameHierarchyLevelsSamples.computeDITProperty(e2);

				if (d1 < d2) return -1;
				if (d1 > d2) return 1;
				return 0;
			}
		});

		return resultList;
	}
	
}
