/*
 * Computes a cohesion ratio over a capsule's public methods: the share of ordered method pairs
 * whose methods fall in the same cluster. Methods whose data sets overlap are merged into
 * clusters, directly or through other methods. Each method's data set includes data reached
 * through its called internal operations. The sets live in one map that attemptMerger reads and
 * getDataAccessDeep also reuses as a cache.
 */
package com.allenex.infusion.plugins.properties.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LCCUtil {

	public static ResultEntity compute(AbstractEntityInterface capsule) {
		// Classes use their "regular methods" group and any other capsule its "function group"; in
		// both cases only public members count.
		if (capsule.hasEntityType("class"))
			return computeForCapsule(capsule.getGroup("regular methods").applyFilter("is public"));
		else
			return computeForCapsule(capsule.getGroup("function group").applyFilter("is public"));
	}

	private static ResultEntity computeForCapsule(GroupEntity capsuleMethods) {

		double NOM = capsuleMethods.size();

		// With zero or one method no pair exists, so the method count itself (0 or 1) is returned
		// instead of dividing by zero.
		if (NOM < 2)
			return new ResultEntity(NOM);

		Map<AbstractEntityInterface, GroupEntity> variableMap = new HashMap<AbstractEntityInterface, GroupEntity>();
		// Start with one set per method and collect the data each method accesses
		ArrayList<Set<AbstractEntityInterface>> sets = new ArrayList<Set<AbstractEntityInterface>>(capsuleMethods.size());
		for (AbstractEntityInterface method : capsuleMethods.getElements()) {
			Set<AbstractEntityInterface> set = new HashSet<AbstractEntityInterface>();
			set.add(method);
			sets.add(set);
			GroupEntity alreadyVisited = new GroupEntity(new ArrayList<AbstractEntityInterface>());
			GroupEntity privateDataList = new GroupEntity(new ArrayList<AbstractEntityInterface>());
			// A fresh visited group per method stops call cycles. Sets already stored for methods
			// handled earlier in this loop are reused whole.
			getDataAccessDeep(method, privateDataList, alreadyVisited, variableMap);
			variableMap.put(method, privateDataList.distinct());
		}
		//
		// Merge sets
		//

		boolean finished = false;
		// After every merge the scan restarts at i = 0, because attemptMerger removes set j and
		// shifts later indices. The loop ends on a pass with no merge.
		while (!finished) {
			boolean changes = false;
			int i = 0;
			while (!changes && i < sets.size()) {
				int j = i + 1;
				while (!changes && j < sets.size()) {
					changes = changes | attemptMerger(i, j, sets, variableMap);
					j++;
				}

				i++;
			}
			finished = !changes;
		}

		// Now compute sum(n_i(n_i - 1))
		//
		double sum = 0;
		int i = 0;
		while (i < sets.size()) {
			Set<AbstractEntityInterface> s = sets.get(i);
			int count = s.size();
			sum = sum + count * (count - 1);
			i++;
		}

		// Example: four methods clustered as sizes 3 and 1 give (3*2 + 1*0) / (4*3) = 0.5.
		return new ResultEntity(sum / (NOM * (NOM - 1)));
	}

	private static boolean attemptMerger(int i, int j, ArrayList<Set<AbstractEntityInterface>> sets, Map<AbstractEntityInterface, GroupEntity> variableMap) {
		Set<AbstractEntityInterface> set1 = sets.get(i);
		Set<AbstractEntityInterface> set2 = sets.get(j);
		Iterator<AbstractEntityInterface> iterator1 = set1.iterator();

		while (iterator1.hasNext()) {
			AbstractEntityInterface method1 = iterator1.next();
			Iterator<AbstractEntityInterface> iterator2 = set2.iterator();
			while (iterator2.hasNext()) {
				AbstractEntityInterface method2 = iterator2.next();
				GroupEntity list1 = variableMap.get(method1);
				GroupEntity list2 = variableMap.get(method2);
				// One shared data item between any member of each set absorbs set2 into set1. The
				// removal shifts indices, hence the immediate return.
				if (list1.intersect(list2).size() > 0) {
					set1.addAll(set2);
					sets.remove(j);
					return true;
				}
			}
		}
		return false;
	}

	private static void getDataAccessDeep(AbstractEntityInterface method, GroupEntity privateDataList, GroupEntity alreadyVisited, Map<AbstractEntityInterface, GroupEntity> privateDataMap) {
		alreadyVisited.add(method);
		if (privateDataMap.containsKey(method))
			privateDataList.addAll((GroupEntity) privateDataMap.get(method));
		else {
			privateDataList.addAll(method.uses("internal data accessed"));
			for (AbstractEntityInterface calledMethod : method.getGroup("internal operations called").exclude(alreadyVisited).getElements())
				getDataAccessDeep(calledMethod, privateDataList, alreadyVisited, privateDataMap);
		}
	}
}
