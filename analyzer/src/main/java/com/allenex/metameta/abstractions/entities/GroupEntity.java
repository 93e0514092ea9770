package com.allenex.metameta.abstractions.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * An ordered list of entities, itself an entity of type "group". The set operations return new
 * groups; add and addAll change this group.
 */
public class GroupEntity extends AbstractEntity implements Iterable<AbstractEntityInterface> {

	private static final long serialVersionUID = 6010950493755656071L;

	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	private final ArrayList<AbstractEntityInterface> elements = new ArrayList<AbstractEntityInterface>();

	private final Long groupID = Long.valueOf(NEXT_ID.getAndIncrement());

	private String typeOfElements;

	/** A group of the entities in the collection (other objects are left out). */
	public GroupEntity(Collection<?> entities) {
		setEntityType(EntityTypeManager.getEntityTypeForName("group"));
		name = "";
		if (entities != null) addAllElements(entities);
	}

	/** A copy of the given group. */
	GroupEntity(GroupEntity other) {
		this(other.elements);
		name = other.name;
		typeOfElements = other.typeOfElements;
	}

	void addAllElements(Collection<?> entities) {
		for (Object e : entities) {
			if (e instanceof AbstractEntityInterface) elements.add((AbstractEntityInterface) e);
		}
	}

	private GroupEntity derived(Collection<AbstractEntityInterface> list) {
		GroupEntity group = new GroupEntity(list);
		group.name = name;
		group.typeOfElements = typeOfElements;
		return group;
	}

	public int size() {
		return elements.size();
	}

	public ArrayList<AbstractEntityInterface> getElements() {
		return elements;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Iterator iterator() {
		return elements.iterator();
	}

	public AbstractEntityInterface getElementAt(int index) {
		return elements.get(index);
	}

	public boolean isInGroup(AbstractEntityInterface entity) {
		return elements.contains(entity);
	}

	public void add(AbstractEntityInterface entity) {
		elements.add(entity);
	}

	public void addAll(GroupEntity group) {
		if (group != null) elements.addAll(group.elements);
	}

	public void addAllDistinct(GroupEntity group) {
		if (group == null) return;
		HashSet<AbstractEntityInterface> present = new HashSet<AbstractEntityInterface>(elements);
		for (AbstractEntityInterface e : group.elements) {
			if (present.add(e)) elements.add(e);
		}
	}

	public GroupEntity union(GroupEntity group) {
		GroupEntity result = derived(elements);
		result.addAll(group);
		return result;
	}

	public GroupEntity union(AbstractEntityInterface entity) {
		GroupEntity result = derived(elements);
		if (entity != null) result.add(entity);
		return result;
	}

	public GroupEntity intersect(GroupEntity group) {
		HashSet<AbstractEntityInterface> other = group == null ? new HashSet<AbstractEntityInterface>() : new HashSet<AbstractEntityInterface>(group.elements);
		return select(other::contains);
	}

	public GroupEntity intersect(AbstractEntityInterface entity) {
		return select(e -> e.equals(entity));
	}

	public GroupEntity exclude(GroupEntity group) {
		HashSet<AbstractEntityInterface> other = group == null ? new HashSet<AbstractEntityInterface>() : new HashSet<AbstractEntityInterface>(group.elements);
		return select(e -> !other.contains(e));
	}

	public GroupEntity exclude(AbstractEntityInterface entity) {
		return select(e -> !e.equals(entity));
	}

	/** The elements without repetitions, in their first order. */
	public GroupEntity distinct() {
		return derived(new LinkedHashSet<AbstractEntityInterface>(elements));
	}

	/** The elements that satisfy the rule of that name; elements whose type lacks it are left out. */
	public GroupEntity applyFilter(String ruleName) {
		return select(e -> e.satisfiesCondition(ruleName));
	}

	public GroupEntity applyFilter(FilteringRule rule) {
		return select(e -> rule.applyFilter(e));
	}

	private GroupEntity select(Predicate<AbstractEntityInterface> test) {
		ArrayList<AbstractEntityInterface> list = new ArrayList<AbstractEntityInterface>();
		for (AbstractEntityInterface e : elements) {
			if (test.test(e)) list.add(e);
		}
		return derived(list);
	}

	/** The groups of that name of all elements, one after the other. */
	@Override
	public GroupEntity getGroup(String groupName) {
		GroupEntity result = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		result.name = groupName;
		for (AbstractEntityInterface e : elements) {
			GroupEntity part = e.getGroup(groupName);
			result.addAll(part);
			if (result.typeOfElements == null && part != null) result.typeOfElements = part.typeOfElements;
		}
		return result;
	}

	@Override
	public GroupEntity contains(String groupName) {
		return getGroup(groupName);
	}

	@Override
	public GroupEntity uses(String groupName) {
		return getGroup(groupName);
	}

	@Override
	public GroupEntity getSimpleGroup(String groupName, boolean test) {
		if (!test) return getGroup(groupName);
		GroupEntity result = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		for (AbstractEntityInterface e : elements) {
			result.addAll(e.getSimpleGroup(groupName, true));
		}
		return result;
	}

	/** The containers of that type of the elements (elements without one are left out). */
	@Override
	public GroupEntity belongsTo(String entityTypeName) {
		ArrayList<AbstractEntityInterface> list = new ArrayList<AbstractEntityInterface>();
		for (AbstractEntityInterface e : elements) {
			AbstractEntityInterface container = e.belongsTo(entityTypeName);
			if (container != null) list.add(container);
		}
		GroupEntity result = new GroupEntity(list);
		if (EntityTypeManager.isRegistered(entityTypeName)) result.typeOfElements = entityTypeName;
		return result;
	}

	/**
	 * A property of the group itself when the "group" type has one; "op_NAME" (e.g. "sum_LOC",
	 * "avg_PNAS") aggregates NAME over the elements; otherwise the collection of the elements'
	 * values of that property, which can be aggregated.
	 */
	@Override
	public ResultEntity getProperty(String propertyName) {
		PropertyComputer own = getEntityType().findPropertyComputer(propertyName);
		if (own != null) return own.compute(this);
		int split = propertyName.indexOf('_');
		if (split > 0 && EntityTypeManager.findAggregationOperator(propertyName.substring(0, split), null) != null) {
			return getProperty(propertyName.substring(split + 1)).aggregate(propertyName.substring(0, split));
		}
		ArrayList<ResultEntity> values = new ArrayList<ResultEntity>();
		for (AbstractEntityInterface e : elements) {
			ResultEntity value = e.getProperty(propertyName);
			if (value != null) values.add(value);
		}
		return new ResultEntity(values, true);
	}

	/** The entities that the elements have as the value of that property. */
	public GroupEntity getPropertyAsGroup(String propertyName, boolean distinct) {
		ArrayList<AbstractEntityInterface> list = new ArrayList<AbstractEntityInterface>();
		for (AbstractEntityInterface e : elements) {
			ResultEntity value = e.getProperty(propertyName);
			if (value != null && value.getValue() instanceof AbstractEntityInterface) list.add((AbstractEntityInterface) value.getValue());
		}
		GroupEntity result = new GroupEntity(list);
		return distinct ? result.distinct() : result;
	}

	/** The type recorded for the elements, else the first element's type; null when unknown. */
	public EntityType getEntityTypeOfElements() {
		if (typeOfElements != null) return EntityTypeManager.getEntityTypeForName(typeOfElements);
		return elements.isEmpty() ? null : elements.get(0).getEntityType();
	}

	void setEntityTypeOfElements(EntityType type) {
		typeOfElements = type == null ? null : type.getName();
	}

	/** A number that identifies this group (not its copies). */
	public Long getGroupID() {
		return groupID;
	}
}
