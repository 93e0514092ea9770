package com.allenex.duplication;

import com.allenex.ignore.IgnoreRules;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.util.T;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the duplication search once per system and keeps its result; applies the ignore rules to
 * it.
 */
public class DuplicationUtil {

	/** Properties computed from "#DUPLICATION#", dropped when the ignored duplications change. */
	private static final String[] DERIVED = { "#DUPLICATION#", "IDUPLINES", "EDUPLINES", "HDUPLINES" };

	/** The system last searched, and for each of its operations all its duplications (ignored ones included). */
	private static AbstractEntityInterface searchedSystem;
	private static Map<AbstractEntityInterface, DuplicationList> results;

	/**
	 * The thresholds MIN_DUPLICATION_SIZE, MAX_LINE_BIAS and MIN_EXACT_CHUNK of the current
	 * thresholds file.
	 */
	public static Parameters defaultParameters() {
		return new Parameters((int) Threshold.getThreshold(T.MIN_DUPLICATION_SIZE), (int) Threshold.getThreshold(T.MAX_LINE_BIAS),
				(int) Threshold.getThreshold(T.MIN_EXACT_CHUNK), false);
	}

	/**
	 * The operations searched for duplication in a system.
	 */
	public static GroupEntity operationsOf(AbstractEntityInterface system) {
		// "regular methods" and "creational methods" are groups of classes, not of the system
		GroupEntity classes = system.getGroup("class group");
		return classes.getGroup("regular methods").union(system.getGroup("function group")).union(classes.getGroup("creational methods"));
	}

	/**
	 * The duplications of an operation that are not ignored (the value of "#DUPLICATION#"). The
	 * search runs over the whole system on the first call and is kept for later ones.
	 */
	public static DuplicationList getDuplications(AbstractEntityInterface operation) {
		DuplicationList result = new DuplicationList();
		for (Duplication d : allDuplications(operation))
			if (!d.isIgnored())
				result.add(d);
		return result;
	}

	private static DuplicationList allDuplications(AbstractEntityInterface operation) {
		AbstractEntityInterface system = operation.belongsTo("system");
		if (system == null)
			return new DuplicationList();
		Map<AbstractEntityInterface, DuplicationList> perOperation;
		synchronized (DuplicationUtil.class) {
			perOperation = searchedSystem == system ? results : null;
			if (perOperation == null) {
				GroupEntity operations = operationsOf(system);
				SuffixTreeProcessor processor = new SuffixTreeProcessor(operations, null);
				processor.setParams(defaultParameters());
				processor.run();
				perOperation = new IdentityHashMap<AbstractEntityInterface, DuplicationList>();
				for (Object o : operations.getElements()) {
					AbstractEntityInterface op = (AbstractEntityInterface) o;
					perOperation.put(op, processor.getDuplicationList(op));
				}
				searchedSystem = system;
				results = perOperation;
				// the chains of the ignore rules applied to this system (rules.ign, batch -ignorefile)
				ignoreCodeFragments(IgnoreRules.getIgnoredDuplicationChains((com.allenex.memoria.core.System) system),
						operations, defaultParameters());
			}
		}
		DuplicationList list = perOperation.get(operation);
		return list == null ? new DuplicationList() : list;
	}

	/**
	 * Marks again the duplications of a system already searched: its marks are cleared and the
	 * chains of the ignore rules last applied to it are marked. A system not searched yet gets
	 * them with its search.
	 */
	public static void reapplyIgnoreRules(com.allenex.memoria.core.System system) {
		synchronized (DuplicationUtil.class) {
			if (system == null || searchedSystem != system)
				return;
		}
		GroupEntity operations = operationsOf(system);
		unignore(operations);
		ignoreCodeFragments(IgnoreRules.getIgnoredDuplicationChains(system), operations, defaultParameters());
	}

	/**
	 * Clears every ignore mark on the duplications of the operations.
	 */
	public static void unignore(GroupEntity operations) {
		for (Object o : operations.getElements()) {
			AbstractEntityInterface op = (AbstractEntityInterface) o;
			for (Duplication d : allDuplications(op))
				d.setIgnored(false);
			invalidate(op);
		}
	}

	/**
	 * The operations that have at least one duplication not ignored.
	 */
	public static GroupEntity filterOperationWithDuplication(GroupEntity operations) {
		ArrayList<AbstractEntityInterface> result = new ArrayList<AbstractEntityInterface>();
		for (Object o : operations.getElements()) {
			AbstractEntityInterface op = (AbstractEntityInterface) o;
			if (getDuplications(op).size() > 0)
				result.add(op);
		}
		return new GroupEntity(result);
	}

	/**
	 * Marks as ignored each duplication one of whose copies is made of an ignored code chain: the
	 * copy shares a run of at least MIN_EXACT_CHUNK cleaned lines with the chain, and what is left
	 * of the copy outside that run is shorter than MIN_DUPLICATION_SIZE. Both copies are tested,
	 * so the two entries of a clone (one per operation) are ignored together.
	 */
	public static void ignoreCodeFragments(ArrayList<String> ignoredChains, GroupEntity operations, Parameters params) {
		if (ignoredChains == null || ignoredChains.isEmpty())
			return;
		List<String[]> chains = new ArrayList<String[]>();
		for (String chain : ignoredChains)
			chains.add(cleanOnly(SuffixTreeProcessor.cleanLines(chain, params.isConsiderComments())));
		for (Object o : operations.getElements()) {
			AbstractEntityInterface op = (AbstractEntityInterface) o;
			boolean changed = false;
			for (Duplication d : allDuplications(op)) {
				if (d.isIgnored())
					continue;
				for (String[] chain : chains) {
					if (madeOf(d.getReferenceCode(), chain, params) || madeOf(d.getDuplicateCode(), chain, params)) {
						d.setIgnored(true);
						changed = true;
						break;
					}
				}
			}
			if (changed)
				invalidate(op);
		}
	}

	private static boolean madeOf(CodeFragment fragment, String[] chain, Parameters params) {
		String text = SuffixTreeProcessor.sourceOf(fragment.getEntity().getMethod());
		if (text == null || chain.length == 0)
			return false;
		String[] all = SuffixTreeProcessor.cleanLines(text, params.isConsiderComments());
		int from = (int) Math.max(0, fragment.getBeginLine());
		int to = (int) Math.min(all.length - 1, fragment.getEndLine());
		List<String> lines = new ArrayList<String>();
		for (int i = from; i <= to; i++)
			if (all[i] != null)
				lines.add(all[i]);
		// longest common run of lines between the fragment and the chain
		int best = 0;
		int[] prev = new int[chain.length + 1];
		for (String line : lines) {
			int[] cur = new int[chain.length + 1];
			for (int j = 1; j <= chain.length; j++) {
				if (line.equals(chain[j - 1])) {
					cur[j] = prev[j - 1] + 1;
					best = Math.max(best, cur[j]);
				}
			}
			prev = cur;
		}
		return best > 0 && best >= Math.min(params.getMinExactChunk(), lines.size())
				&& lines.size() - best < params.getMinDuplicationSize();
	}

	private static String[] cleanOnly(String[] lines) {
		List<String> result = new ArrayList<String>();
		for (String l : lines)
			if (l != null)
				result.add(l);
		return result.toArray(new String[0]);
	}

	/**
	 * Drops the cached values computed from the duplications of an operation.
	 */
	private static void invalidate(AbstractEntityInterface op) {
		for (String name : DERIVED)
			op.removeProperty(name);
		if (op instanceof AbstractEntity)
			((AbstractEntity) op).clearDictionaires();
	}
}
