package com.allenex.metameta.utils.html;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Marks entities to be coloured in the trees of a view. Each mark belongs to one tree (0 is the
 * left or only tree, 1 the right one). getColorForEntity answers NONE, WARNING (red), INFO or
 * ACCESSED (blue); a warning wins over an info mark, an info mark over an accessed mark.
 */
public class ColorFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int NONE = 0;
	public static final int WARNING = 2;
	public static final int INFO = 3;
	public static final int ACCESSED = 4;

	private final Map<Integer, Set<AbstractEntityInterface>> warningEntities = new HashMap<Integer, Set<AbstractEntityInterface>>();
	private final Map<Integer, Set<AbstractEntityInterface>> infoEntities = new HashMap<Integer, Set<AbstractEntityInterface>>();
	private final Map<Integer, Set<AbstractEntityInterface>> accessedEntities = new HashMap<Integer, Set<AbstractEntityInterface>>();

	public ColorFilter() {
	}

	public void addInfoEntity(AbstractEntityInterface entity) {
		addInfoEntity(entity, 0);
	}

	public void addInfoEntity(AbstractEntityInterface entity, int tree) {
		marks(infoEntities, tree).add(entity);
	}

	public void addInfoEntities(GroupEntity group, int tree) {
		marks(infoEntities, tree).addAll(group.getElements());
	}

	public void addWarningEntities(GroupEntity group) {
		addWarningEntities(group, 0);
	}

	public void addWarningEntities(GroupEntity group, int tree) {
		marks(warningEntities, tree).addAll(group.getElements());
	}

	public void addAccessedBlueEntities(GroupEntity group, int tree) {
		marks(accessedEntities, tree).addAll(group.getElements());
	}

	/**
	 * The entities marked as info in any tree, in the order they were marked.
	 */
	public GroupEntity getInfoEntities() {
		ArrayList<AbstractEntityInterface> all = new ArrayList<AbstractEntityInterface>();
		for (Set<AbstractEntityInterface> marked : infoEntities.values()) {
			for (AbstractEntityInterface entity : marked) {
				if (!all.contains(entity)) {
					all.add(entity);
				}
			}
		}
		return new GroupEntity(all);
	}

	/**
	 * The colour of entity in any tree.
	 */
	public int getColorForEntity(AbstractEntityInterface entity) {
		return color(entity, null);
	}

	/**
	 * The colour of entity in the given tree.
	 */
	public int getColorForEntity(AbstractEntityInterface entity, int tree) {
		return color(entity, tree);
	}

	private int color(AbstractEntityInterface entity, Integer tree) {
		if (isMarked(warningEntities, entity, tree)) {
			return WARNING;
		}
		if (isMarked(infoEntities, entity, tree)) {
			return INFO;
		}
		if (isMarked(accessedEntities, entity, tree)) {
			return ACCESSED;
		}
		return NONE;
	}

	private static Set<AbstractEntityInterface> marks(Map<Integer, Set<AbstractEntityInterface>> kind, int tree) {
		Set<AbstractEntityInterface> marked = kind.get(tree);
		if (marked == null) {
			marked = new LinkedHashSet<AbstractEntityInterface>();
			kind.put(tree, marked);
		}
		return marked;
	}

	private static boolean isMarked(Map<Integer, Set<AbstractEntityInterface>> kind, AbstractEntityInterface entity,
			Integer tree) {
		if (tree != null) {
			Set<AbstractEntityInterface> marked = kind.get(tree);
			return marked != null && marked.contains(entity);
		}
		for (Set<AbstractEntityInterface> marked : kind.values()) {
			if (marked.contains(entity)) {
				return true;
			}
		}
		return false;
	}
}
