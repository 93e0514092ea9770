package com.allenex.metameta.abstractions.managers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.plugins.operators.AggregationOperator;

/**
 * The entity-type tree registered by the model builder (containment: a type's supertype is its
 * container type). Unknown names are created on demand as root types. The plugins of each type
 * are found through PluginRegistry.
 */
public class EntityTypeManager {

	private static final LinkedHashMap<String, EntityType> types = new LinkedHashMap<String, EntityType>();

	private static final HashMap<String, String> defaultVisualizations = new HashMap<String, String>();

	private EntityTypeManager() {
	}

	/** Registers a type under a parent ("" for a root). A second parent is added, not replaced. */
	public static synchronized void registerEntityType(String name, String parentName) {
		EntityType type = getEntityTypeForName(name);
		if (parentName != null && !parentName.equals("")) {
			type.addSupertype(parentName);
			getEntityTypeForName(parentName).addSubtype(name);
		}
	}

	public static synchronized void registerDefaultVisualization(String entityTypeName, String visualizationName) {
		defaultVisualizations.put(entityTypeName, visualizationName);
	}

	/** The visualization registered for the type, or null. */
	public static synchronized String getDefaultVisualization(String entityTypeName) {
		return defaultVisualizations.get(entityTypeName);
	}

	/** The type of that name, created as a root type when unknown; null only for a null name. */
	public static synchronized EntityType getEntityTypeForName(String name) {
		if (name == null) return null;
		EntityType type = types.get(name);
		if (type == null) {
			type = new EntityType(name);
			types.put(name, type);
		}
		return type;
	}

	public static synchronized boolean isRegistered(String name) {
		return types.containsKey(name);
	}

	/** The registered type of that name, or the given one, which becomes registered. */
	public static synchronized EntityType adopt(EntityType type) {
		EntityType known = types.get(type.getName());
		if (known != null) return known;
		types.put(type.getName(), type);
		return type;
	}

	/** The direct subtypes, in a new list. */
	public static synchronized ArrayList<EntityType> getAllSubtypesForName(String name) {
		ArrayList<EntityType> result = new ArrayList<EntityType>();
		for (String sub : getEntityTypeForName(name).getSubtypeNames()) {
			result.add(getEntityTypeForName(sub));
		}
		return result;
	}

	/** All descendants, each once, breadth first, without the type itself. */
	public static synchronized ArrayList<EntityType> getRecursiveAllSubEntityTypesFor(EntityType type) {
		ArrayList<EntityType> result = new ArrayList<EntityType>();
		if (type == null) return result;
		ArrayList<EntityType> queue = getAllSubtypesForName(type.getName());
		while (!queue.isEmpty()) {
			EntityType next = queue.remove(0);
			if (next.equals(type) || result.contains(next)) continue;
			result.add(next);
			queue.addAll(getAllSubtypesForName(next.getName()));
		}
		return result;
	}

	/** True when descendant is the type itself or lies below it in the tree. */
	public static synchronized boolean isAncestorOrSelf(String ancestor, String descendant) {
		if (ancestor.equals(descendant)) return true;
		return getRecursiveAllSubEntityTypesFor(getEntityTypeForName(ancestor)).contains(getEntityTypeForName(descendant));
	}

	public static synchronized Collection<EntityType> getAllTypes() {
		return new ArrayList<EntityType>(types.values());
	}

	/** The property names of the type. */
	public static ArrayList<String> getAllPropertiesForName(String entityTypeName) {
		return PluginRegistry.names(PluginRegistry.PROPERTY, entityTypeName, null);
	}

	/** The filtering-rule names of the type, and for value types the filtering-operator names. */
	public static ArrayList<String> getAllFiltersForName(String entityTypeName) {
		ArrayList<String> result = PluginRegistry.names(PluginRegistry.FILTER, entityTypeName, null);
		result.addAll(PluginRegistry.names(PluginRegistry.FILTERING_OPERATOR, entityTypeName, null));
		return result;
	}

	/**
	 * The aggregation operator of that name for the value type; without a value type, or when the
	 * value type has none, the operator of that name for any value type.
	 */
	public static AggregationOperator findAggregationOperator(String operatorName, String valueTypeName) {
		if (valueTypeName != null) {
			AggregationOperator op = (AggregationOperator) PluginRegistry.find(PluginRegistry.AGGREGATION_OPERATOR, valueTypeName, operatorName);
			if (op != null) return op;
		}
		return (AggregationOperator) PluginRegistry.findAnyType(PluginRegistry.AGGREGATION_OPERATOR, operatorName);
	}
}
