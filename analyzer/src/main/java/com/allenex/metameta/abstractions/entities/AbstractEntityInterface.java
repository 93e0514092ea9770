package com.allenex.metameta.abstractions.entities;

import java.io.Serializable;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * An element of the analysed model (or a group of them). Its behaviour is reached by name: the
 * properties, filtering rules, groups and pages registered for its entity type.
 */
public interface AbstractEntityInterface extends Serializable {

	String getName();

	EntityType getEntityType();

	void setEntityType(EntityType entityType);

	boolean hasEntityType(String entityTypeName);

	/** The named property, computed once and kept; null when the type has no such property. */
	ResultEntity getProperty(String propertyName);

	double getNumericalPropertyAsDouble(String propertyName);

	int getNumericalPropertyAsInteger(String propertyName);

	String getNumericalPropertyAsString(String propertyName);

	String getStringProperty(String propertyName);

	/** A boolean property, or else the filtering rule of that name applied to this entity. */
	boolean getBooleanProperty(String name);

	/** False when the rule is not defined for this entity's type. */
	boolean satisfiesCondition(String filterName);

	boolean contradictsCondition(String filterName);

	/** Never null: an unknown group gives an empty group. The caller may change the result. */
	GroupEntity getGroup(String groupName);

	GroupEntity contains(String groupName);

	GroupEntity uses(String groupName);

	GroupEntity getSimpleGroup(String groupName, boolean test);

	/** The nearest container of the given type (this entity itself if it has that type), or null. */
	AbstractEntity belongsTo(String entityTypeName);

	/** The direct container, or null. */
	AbstractEntityInterface container();

	HTMLString getPage(ILinkVisitor linkVisitor);

	HTMLString getPage(String pageName, ILinkVisitor linkVisitor);

	boolean hasPage(String pageName);

	HTMLString generateHTMLCodeWithoutLinks(String contentProviderName, ILinkVisitor linkVisitor);

	void removeProperty(String propertyName);

	String translate(String entityTypeName);

	int getIconID();

	IHistory getHistory();

	boolean hasHistory();
}
