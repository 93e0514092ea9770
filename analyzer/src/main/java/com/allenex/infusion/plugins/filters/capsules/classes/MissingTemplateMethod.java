/*
 * Flags classes whose subclasses hold methods that duplicate sibling methods, marking them as
 * candidates for a template method. applyFilterImpl accepts only model classes and delegates to
 * createListOfSiblingCloneMethods. That method gathers the methods of derived classes that have
 * duplicated lines, reads each method's duplication result, and groups the method with the clones
 * found for it. isIncluded keeps a method out of a new group once it already appears in an earlier
 * one.
 */
package com.allenex.infusion.plugins.filters.capsules.classes;

import com.allenex.commons.plugins.duplication.DetailSiblingDuplication;
import com.allenex.duplication.DuplicationList;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * @description: Missing template method. Two or more methods that their bodies
 *               are cloned and they differentiate on a few points that are not
 *               overly complicated. They are candidates for applying the
 *               template method pattern.
 */

public class MissingTemplateMethod extends FilteringRule {

	public MissingTemplateMethod() {
		super(new Descriptor("Missing Template Method", "class"));
	}

	public boolean applyFilterImpl(AbstractEntityInterface aei) {

		// Only memoria Class entities are considered; anything else is rejected before any group
		// lookup.
		if (!(aei instanceof com.allenex.memoria.core.Class)) {
			return false;
		}

		// Every clone group is built just to test for emptiness; the filter passes as soon as at
		// least one group exists.
		if (createListOfSiblingCloneMethods(aei).size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * For each duplicated method, intersects the methods it overrides with classgroup's method
	 * group and keeps the first match, so each method contributes at most one base method. The set
	 * collapses repeats when several clones override the same base method.
	 */
	private HashSet<AbstractEntityInterface> overridenMethods(
			AbstractEntityInterface classgroup,
			ArrayList<AbstractEntityInterface> methodsWithDuplication) {

		HashSet<AbstractEntityInterface> result = new HashSet<AbstractEntityInterface>();

		for (AbstractEntityInterface aei : methodsWithDuplication) {
			GroupEntity methodgroup = (GroupEntity) aei.getGroup(
					"base overridden methods")
					.intersect(classgroup.getGroup("method group"));
			if (methodgroup.size() > 0) {
				result.add((AbstractEntity) methodgroup.getElementAt(0));
			}
		}

		return result;

	}

	public ArrayList<ArrayList<AbstractEntityInterface>> createListOfSiblingCloneMethods(
			AbstractEntityInterface cls) {

		// Takes the method group of the derived classes, then keeps only methods whose HDUPLINES
		// value is above 0.0.
		GroupEntity classderivedclasses = (GroupEntity) ((GroupEntity) cls
				.getGroup("derived classes")).contains("method group");
		GroupEntity methodswithduplicates = classderivedclasses
				.applyFilter(new FilteringRule("HDUPLINES", ">", "method", 0.0));
		ArrayList methodswithduplicateslist = methodswithduplicates.getElements();

		// for each method in methodswithduplicateslist
		ArrayList<ArrayList<AbstractEntityInterface>> result = new ArrayList<ArrayList<AbstractEntityInterface>>();

		for (Object oaei : methodswithduplicateslist) {
			AbstractEntityInterface aei = (AbstractEntityInterface) oaei;
			// Methods without a #DUPLICATION# result are skipped, so the cast to DuplicationList
			// is never reached for them.
			ResultEntity r = (ResultEntity) aei.getProperty("#DUPLICATION#");
			if (r == null)
				continue;

			DuplicationList dupllst = (DuplicationList) (r.getValue());
			ArrayList<AbstractEntityInterface> methods_cloned = new ArrayList<AbstractEntityInterface>();
			GroupEntity groupEntity = DetailSiblingDuplication
					.getMethodsWithSiblingDuplication(dupllst, aei);
			for (int i = 0; i < groupEntity.size(); i++) {
				methods_cloned.add(groupEntity.getElementAt(i));
			}
			// A method starts a group only if it has clones and is not already in an earlier
			// group, and the method itself is placed last. For example, if A clones B, A's pass
			// yields [B, A], and B's later pass is skipped because B is already in that group.
			if ((methods_cloned.size() > 0) && (!isIncluded(aei, result))) {
				methods_cloned.add(aei);
				result.add(methods_cloned);
			}

		}

		return result;
	}

	private boolean isIncluded(AbstractEntityInterface aei,
			ArrayList<ArrayList<AbstractEntityInterface>> result) {
		for (ArrayList<AbstractEntityInterface> l : result) {
			for (AbstractEntityInterface theAei : l) {
				// The comparison is by identity, not equals, so only the very same entity object
				// counts as included.
				if (theAei == aei) {
					return true;
				}
			}
		}

		return false;
	}

}
