package com.allenex.metameta.abstractions.entities;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.abstractions.managers.PluginRegistry;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.NotComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperator;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.metameta.utils.html.IHTMLContentProvider;

/**
 * A named node of the entity-type tree. The plugins of a type are those whose descriptor names it;
 * they are found by kind and name. Types are equal by name.
 */
public class EntityType implements Serializable, Comparable<EntityType> {

	private static final long serialVersionUID = -2645079924744815520L;

	private final String name;

	private final List<String> supertypeNames = new ArrayList<String>();

	private final List<String> subtypeNames = new ArrayList<String>();

	public EntityType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The containment parent registered first, or "" for a root type. */
	public String getSupertypeName() {
		synchronized (EntityTypeManager.class) {
			return supertypeNames.isEmpty() ? "" : supertypeNames.get(0);
		}
	}

	public List<String> getSubtypeNames() {
		synchronized (EntityTypeManager.class) {
			return new ArrayList<String>(subtypeNames);
		}
	}

	/** Called by EntityTypeManager when registering. */
	public void addSupertype(String supertypeName) {
		if (supertypeName != null && !supertypeName.equals("") && !supertypeNames.contains(supertypeName)) supertypeNames.add(supertypeName);
	}

	/** Called by EntityTypeManager when registering. */
	public void addSubtype(String subtypeName) {
		if (!subtypeNames.contains(subtypeName)) subtypeNames.add(subtypeName);
	}

	public PropertyComputer findPropertyComputer(String propertyName) {
		return (PropertyComputer) PluginRegistry.find(PluginRegistry.PROPERTY, name, propertyName);
	}

	public FilteringRule findFilteringRule(String ruleName) {
		FilteringRule rule = (FilteringRule) PluginRegistry.find(PluginRegistry.FILTER, name, ruleName);
		// "not <rule>" names the negation of <rule>.
		if (rule == null && ruleName != null && ruleName.startsWith("not ")) {
			FilteringRule negated = findFilteringRule(ruleName.substring(4));
			if (negated != null)
				rule = new NotComposedFilteringRule(negated);
		}
		return rule;
	}

	public GroupBuilder findGroupBuilder(String groupName) {
		return (GroupBuilder) PluginRegistry.find(PluginRegistry.GROUP, name, groupName);
	}

	public FilteringOperator findFilteringOperator(String operatorName) {
		return (FilteringOperator) PluginRegistry.find(PluginRegistry.FILTERING_OPERATOR, name, operatorName);
	}

	/** The content provider of that name for this type, or null. */
	public IHTMLContentProvider findHTMLElement(String providerName) {
		return (IHTMLContentProvider) PluginRegistry.find(PluginRegistry.HTML, name, providerName);
	}

	public ArrayList<String> nameAllPropertyComputers() {
		return PluginRegistry.names(PluginRegistry.PROPERTY, name, null);
	}

	public ArrayList<String> nameAllPropertyComputers(Set<String> accepted) {
		return PluginRegistry.names(PluginRegistry.PROPERTY, name, accepted);
	}

	public ArrayList<String> nameAllFilteringRules() {
		return PluginRegistry.names(PluginRegistry.FILTER, name, null);
	}

	public ArrayList<String> nameAllFilteringRules(Set<String> accepted) {
		return PluginRegistry.names(PluginRegistry.FILTER, name, accepted);
	}

	public Collection<String> nameAllFilteringOperators() {
		return PluginRegistry.names(PluginRegistry.FILTERING_OPERATOR, name, null);
	}

	/** By name, as equals (the flaw computation keeps types in a TreeMap). */
	public int compareTo(EntityType other) {
		return name.compareTo(other.name);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof EntityType && ((EntityType) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}

	/** After deserialization the registered type of the same name is used. */
	private Object readResolve() throws ObjectStreamException {
		return EntityTypeManager.adopt(this);
	}
}
