/*
 * Builds the group of other hierarchy roots that share descendants with a given root, either
 * directly or through a chain of shared descendants. buildGroup checks the root condition, and
 * computeSiblings then walks outward breadth-first. It alternates between a frontier's derived
 * types and those types' root bases.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class SiblingRoots extends GroupBuilder {

	private static final long serialVersionUID = 35387750909444420L;

	public SiblingRoots() {
		super("sibling roots", "all the others root interfaces/classes from an hierarchy", "class");
	}

	/**
	 * Each round adds the frontier to the result and collects derived types not seen before. It
	 * takes their distinct root bases and keeps only those absent from the current and all earlier
	 * frontiers, stopping when no new root turns up. Example: roots A and B both derive C, so
	 * starting at A the next frontier is [B] and the result is [B].
	 */
	private ArrayList<AbstractEntityInterface> computeSiblings(AbstractEntityInterface entity, boolean isInterface) {
		ArrayList<AbstractEntityInterface> resultList = new ArrayList<AbstractEntityInterface>();
		GroupEntity visitedDerivedEntities = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		GroupEntity visitedResultEntities = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		GroupEntity setToBeVisited = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		
		setToBeVisited.add(entity);
		
		while (setToBeVisited.size() > 0) {
			resultList.addAll(setToBeVisited.getElements());
			
			GroupEntity derivedEntities;
			GroupEntity result;
			if (isInterface) {
				derivedEntities = setToBeVisited.getGroup("all derived model interfaces").exclude(visitedDerivedEntities);
				result = derivedEntities.getGroup("all base model interfaces").applyFilter("is root interface").distinct();
			} else {
				derivedEntities = setToBeVisited.getGroup("all derived model classes").applyFilter("not is nested").exclude(visitedDerivedEntities);
				result = derivedEntities.getGroup("all base model classes").applyFilter("is new root class").distinct();
			}
			GroupEntity nextToBeVisited = result.exclude(setToBeVisited).exclude(visitedResultEntities);

			visitedDerivedEntities.addAll(derivedEntities);
			visitedResultEntities.addAll(setToBeVisited);
			setToBeVisited = nextToBeVisited;
		}
		// Later frontiers exclude every earlier one, so the entity appears once and this single
		// remove drops it.
		resultList.remove(entity);	
		
		return resultList;
	}


	public ArrayList buildGroup(AbstractEntityInterface entity) {
		boolean isInterface = entity.getBooleanProperty("is interface");
		
		if (isInterface) {
			if (entity.contradictsCondition("is root interface")) {
				return new ArrayList<AbstractEntityInterface>();
			}
		} else {
			if (entity.contradictsCondition("is new root class")) {
				return new ArrayList<AbstractEntityInterface>();
			} 
		}

		return computeSiblings(entity, isInterface);
	}
}
