/*
 * Static lookup tables for the filter language: which type names users may write, which content
 * groups each container type has, and how those names are pluralized. getValidEntityType turns an
 * allowed name into the EntityType registered with EntityTypeManager. The parser uses it to
 * resolve type prefixes, and the numerical filter uses the content groups to count contained
 * entities.
 */
package com.allenex.infusion.views.filter;

import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Utility class for finding valid entity type names
 */
public class EntityTypeFilterUtilities {

	/**
	 * Allowed type names, compared case-sensitively, so "Class" is rejected while "class" is
	 * accepted.
	 */
	private static final ArrayList<String> VALID_ENTITY_TYPES = new ArrayList<String>(
			7);
	/**
	 * Maps a container type name to the group names whose elements are counted for boolean "has"
	 * filters; types without an entry have no groups.
	 */
	private static final HashMap<String, ArrayList<String>> CONTENT_GROUPS = new HashMap<String, ArrayList<String>>();
	private static final HashMap<String, String> ENTITY_PLURAL = new HashMap<String, String>();

	static {
		VALID_ENTITY_TYPES.add("package");
		VALID_ENTITY_TYPES.add("module");
		VALID_ENTITY_TYPES.add("class");
		VALID_ENTITY_TYPES.add("method");
		VALID_ENTITY_TYPES.add("function");
		VALID_ENTITY_TYPES.add("attribute");
		VALID_ENTITY_TYPES.add("variable");

		ArrayList<String> groups = new ArrayList<String>(3);
		groups.add("package group");
		groups.add("class group");
		groups.add("module group");
		CONTENT_GROUPS.put("subsystem", groups);

		groups = new ArrayList<String>(3);
		groups.add("subpackage group");
		groups.add("class group");
		groups.add("module group");
		CONTENT_GROUPS.put("package", groups);

		groups = new ArrayList<String>(3);
		groups.add("function group");
		groups.add("variable group");
		CONTENT_GROUPS.put("module", groups);

		groups = new ArrayList<String>(3);
		groups.add("method group");
		groups.add("attribute group");
		CONTENT_GROUPS.put("class", groups);

		ENTITY_PLURAL.put("subsystem", "subsystems");
		ENTITY_PLURAL.put("package", "packages");
		ENTITY_PLURAL.put("module", "modules");
		ENTITY_PLURAL.put("class", "classes");
		ENTITY_PLURAL.put("method", "methods");
		ENTITY_PLURAL.put("function", "functions");
		ENTITY_PLURAL.put("attribute", "attributes");
	}

	/**
	 * Returns null both for names outside the allowed list and for allowed names that
	 * EntityTypeManager has no type for; if several types share the name, the first one found
	 * wins.
	 */
	public static EntityType getValidEntityType(String type) {
		EntityType result = null;
		if (VALID_ENTITY_TYPES.contains(type)) {
			Iterator iterator = EntityTypeManager.getAllTypes().iterator();
			while (iterator.hasNext()) {
				EntityType et = (EntityType) iterator.next();
				if (et.getName().equals(type)) {
					result = et;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Keeps the order of the allowed names, with a null entry wherever no registered type matched.
	 */
	public static ArrayList<EntityType> getValidEntityTypes() {
		ArrayList<EntityType> result = new ArrayList<EntityType>(5);
		for (String name : VALID_ENTITY_TYPES) {
			result.add(getValidEntityType(name));
		}
		return result;
	}

	/**
	 * An unknown name gets a new empty list, so callers can iterate without a null check; a known
	 * name returns the stored list itself.
	 */
	public static ArrayList<String> getContentGroups(String entityTypeName) {
		ArrayList<String> groups = CONTENT_GROUPS.get(entityTypeName);
		if (groups == null) {
			groups = new ArrayList<String>();
		}

		return groups;
	}

	/**
	 * A name without a plural entry, such as "variable", comes back unchanged.
	 */
	public static String formPlural(String entityTypeName) {
		String plural = ENTITY_PLURAL.get(entityTypeName);

		if (plural == null) {
			return entityTypeName;
		}

		return plural;
	}
}
