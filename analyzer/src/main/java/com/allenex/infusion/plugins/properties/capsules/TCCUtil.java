/*
 * Computes a cohesion ratio over a capsule's public methods: the share of unordered method pairs
 * whose deep data-access sets overlap. computeForCapsule first fills a method-to-data map through
 * getDataAccessDeep, which follows internal calls and reuses entries already stored. It then tests
 * every pair against that map.
 */
package com.allenex.infusion.plugins.properties.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TCCUtil {

	public static ResultEntity compute(AbstractEntityInterface capsule) {
		if (capsule.hasEntityType("class"))
			return computeForCapsule(capsule.getGroup("regular methods").applyFilter("is public"));
		else
			return computeForCapsule(capsule.getGroup("function group").applyFilter("is public"));
	}

	private static ResultEntity computeForCapsule(GroupEntity capsuleMethods) {

		double tcc = 0;
		double NOM = capsuleMethods.size();

		// Zero or one method yields no pair, so the count itself is returned and the denominator
		// never becomes zero.
		if (NOM < 2) {
			return new ResultEntity(NOM);
		}

		Map<AbstractEntityInterface, GroupEntity> variableMap = new HashMap<AbstractEntityInterface, GroupEntity>();
		for (AbstractEntityInterface method : capsuleMethods.getElements()) {
			// Each method gets its own visited group so call cycles stop, while data reached
			// through called internal operations still joins its set.
			GroupEntity alreadyVisited = new GroupEntity(new ArrayList<AbstractEntityInterface>());
			GroupEntity privateDataList = new GroupEntity(new ArrayList<AbstractEntityInterface>());
			getDataAccessDeep(method, privateDataList, alreadyVisited, variableMap);
			variableMap.put(method, privateDataList.distinct());

		}
		// Counts each unordered pair i < j whose accessed data overlaps. Example: three methods
		// with two overlapping pairs give 2 / (3*2/2).
		for (int i = 0; i < NOM - 1; i++) {
			AbstractEntityInterface method1 = capsuleMethods.getElementAt(i);
			for (int j = i + 1; j < NOM; j++) {
				AbstractEntityInterface method2 = capsuleMethods.getElementAt(j);
				if (variableMap.get(method1).intersect((GroupEntity) variableMap.get(method2)).size() > 0)
					tcc++;

			}
		}

		// The denominator counts unordered pairs; with four methods it is 4*3/2 = 6.
		return new ResultEntity(tcc / (NOM * (NOM - 1) / 2));
	}

	private static void getDataAccessDeep(AbstractEntityInterface method, GroupEntity privateDataList, GroupEntity alreadyVisited, Map<AbstractEntityInterface, GroupEntity> privateDataMap) {
		alreadyVisited.add(method);
		// A method whose own traversal has finished contributes its stored set instead of walking
		// its calls again.
		if (privateDataMap.containsKey(method))
			privateDataList.addAll((GroupEntity) privateDataMap.get(method));
		else {
			privateDataList.addAll(method.uses("internal data accessed"));
			for (AbstractEntityInterface calledMethod : method.getGroup("internal operations called").exclude(alreadyVisited).getElements())
				getDataAccessDeep(calledMethod, privateDataList, alreadyVisited, privateDataMap);
		}
	}

}
