/*
 * Computes inheritance depth for a class, choosing the method by the repository's language. Java
 * follows the first-base chain, C++ takes the longest path over all bases, and other languages
 * report 0.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DIT extends PropertyComputer {

	private static final long serialVersionUID = 486685745427453016L;
	private int recursion_depth;

	public DIT() {
		super("DIT", "Depth of Inheritance Tree [Inheritance]", "class", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		if (DefaultModelRepository.getModelRepository().isJava())
			return new ResultEntity(measureJava(entity, new ArrayList<AbstractEntityInterface>()));
		else if (DefaultModelRepository.getModelRepository().isCpp()) {
			// measureCPP bounds its recursion with this instance counter, so it is reset before
			// each top-level call.
			recursion_depth = 0;
			return new ResultEntity(measureCPP(entity));
		}
		return new ResultEntity(0.0);
	}

	public double measureJava(AbstractEntityInterface entity, List<AbstractEntityInterface> trace) {
		double depth = 0;

		if (!entity.getBooleanProperty("is interface")) {
			AbstractEntityInterface baseClass = entity;
			// The walk stops at a class already traced, at one named "Object", or at one without
			// bases.
			while (baseClass != null && !trace.contains(baseClass) && !baseClass.getName().equals("Object") && baseClass.getGroup("base classes").size() > 0) {
				depth++;
				trace.add(baseClass);
				baseClass = baseClass.getGroup("base classes").getElementAt(0);
			}
			// The decrement discounts the step to Object: B extends A extends Object gives 2 - 1 =
			// 1. Interfaces stay at 0.
			depth--;
		}
		return depth;
	}

	public int measureCPP(AbstractEntityInterface entity) {
		int depth = 0;
		recursion_depth++;

		// Past 100 nested calls the entity gets depth 1000 instead of recursing further.
		if (recursion_depth <= 100) {

			GroupEntity baseClassList = entity.getGroup("base classes");
			Iterator iterator = baseClassList.distinct().exclude(entity).iterator();

			while (iterator.hasNext()) {

				AbstractEntityInterface baseClass = (AbstractEntityInterface) iterator.next();

				// Each base contributes its own depth plus one, and self references are excluded
				// beforehand.
				int baseClassDepth = measureCPP(baseClass);

				if (depth < baseClassDepth + 1)
					depth = baseClassDepth + 1;
			}

		} else {
			System.out.println("Recursion overflow attempting to calculate DIT for " + entity.getName());
			depth = 1000;
		}
		recursion_depth--;

		return depth;
	}
}
