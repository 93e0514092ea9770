package com.allenex.metameta.abstractions.entities;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.metameta.utils.html.HTMLPage;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.html.IHTMLContentProvider;
import com.allenex.metameta.utils.html.IHTMLContentProviderExtension;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Base of the model elements. Properties, filter results and groups are computed by the plugins
 * of the entity's type and kept per entity until removed or cleared. The type is kept by name, so
 * a serialized model re-attaches to the registered types.
 */
public abstract class AbstractEntity implements AbstractEntityInterface {

	private static final long serialVersionUID = -5153740108812154826L;

	/** Page parts shown above every page, when the type has them. */
	private static final String[] PAGE_HEADER = { "Breadcrumbs", "EntityName" };

	/** The content provider that draws the page tabs; it is told the active tab. */
	private static final String PAGE_TABS = "EntityOverview";

	/** Body of the default page ("" or "Overview"), each part when the type has it. */
	private static final String[] DEFAULT_PAGE_BODY = { "QualityDeficit", "Overall", "DesignPropertiesTable", "QualitySummary", "ContainedProblems" };

	/** The default page's tab label, and the tab labels of pages not named after a design flaw. */
	private static final String DEFAULT_TAB = "Overview";
	private static final String SYSTEM_DEFAULT_TAB = "Quality Deficit Index";
	private static final String[][] TAB_LABELS = { { "Summary", "Overview Pyramid" } };

	/** The type of an entity that has not been given one; nothing is cached for such entities. */
	private static final String UNTYPED = "abstract entity";

	protected String name;

	private String entityTypeName;

	private transient EntityType entityType;

	private transient HashMap<String, ResultEntity> properties;

	private transient HashMap<String, Boolean> conditions;

	private transient HashMap<String, GroupEntity> groups;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The entity's type; an entity not typed yet has the type "abstract entity". */
	public EntityType getEntityType() {
		if (entityTypeName == null) return EntityTypeManager.getEntityTypeForName(UNTYPED);
		if (entityType == null) entityType = EntityTypeManager.getEntityTypeForName(entityTypeName);
		return entityType;
	}

	public void setEntityType(EntityType entityType) {
		this.entityType = entityType;
		this.entityTypeName = entityType == null ? null : entityType.getName();
	}

	public boolean hasEntityType(String typeName) {
		return (entityTypeName == null ? UNTYPED : entityTypeName).equals(typeName);
	}

	private HashMap<String, ResultEntity> properties() {
		if (properties == null) properties = new HashMap<String, ResultEntity>();
		return properties;
	}

	private HashMap<String, Boolean> conditions() {
		if (conditions == null) conditions = new HashMap<String, Boolean>();
		return conditions;
	}

	private HashMap<String, GroupEntity> groups() {
		if (groups == null) groups = new HashMap<String, GroupEntity>();
		return groups;
	}

	public ResultEntity getProperty(String propertyName) {
		HashMap<String, ResultEntity> cache = properties();
		synchronized (cache) {
			if (cache.containsKey(propertyName)) return cache.get(propertyName);
		}
		EntityType type = getEntityType();
		PropertyComputer pc = type == null ? null : type.findPropertyComputer(propertyName);
		if (pc == null) return null;
		ResultEntity result = pc.compute(this);
		if (entityTypeName == null) return result;
		synchronized (cache) {
			cache.put(propertyName, result);
		}
		return result;
	}

	public void removeProperty(String propertyName) {
		HashMap<String, ResultEntity> cache = properties();
		synchronized (cache) {
			cache.remove(propertyName);
		}
		HashMap<String, Boolean> cond = conditions();
		synchronized (cond) {
			cond.remove(propertyName);
		}
		HTMLPage.cleanCachedPages();
	}

	/** Forgets every cached property, filter result and group, and the pages built from them. */
	public void clearDictionaires() {
		HashMap<String, ResultEntity> cache = properties();
		synchronized (cache) {
			cache.clear();
		}
		HashMap<String, Boolean> cond = conditions();
		synchronized (cond) {
			cond.clear();
		}
		HashMap<String, GroupEntity> grps = groups();
		synchronized (grps) {
			grps.clear();
		}
		HTMLPage.cleanCachedPages();
	}

	public double getNumericalPropertyAsDouble(String propertyName) {
		ResultEntity result = getProperty(propertyName);
		if (result != null && result.getValue() instanceof Number) return ((Number) result.getValue()).doubleValue();
		return 0.0;
	}

	public int getNumericalPropertyAsInteger(String propertyName) {
		return (int) getNumericalPropertyAsDouble(propertyName);
	}

	public String getNumericalPropertyAsString(String propertyName) {
		return String.valueOf(getNumericalPropertyAsDouble(propertyName));
	}

	public String getStringProperty(String propertyName) {
		ResultEntity result = getProperty(propertyName);
		if (result == null || result.getValue() == null) return null;
		return result.getValue().toString();
	}

	public boolean getBooleanProperty(String name) {
		EntityType type = getEntityType();
		boolean stored;
		HashMap<String, ResultEntity> cache = properties();
		synchronized (cache) {
			stored = cache.containsKey(name);
		}
		if (stored || (type != null && type.findPropertyComputer(name) != null)) {
			ResultEntity result = getProperty(name);
			if (result != null && result.getValue() instanceof Boolean) return ((Boolean) result.getValue()).booleanValue();
			if (result != null && result.getValue() instanceof String) return Boolean.parseBoolean((String) result.getValue());
			if (result != null && result.getValue() instanceof Number) return ((Number) result.getValue()).doubleValue() != 0;
			return false;
		}
		return satisfiesCondition(name);
	}

	public boolean satisfiesCondition(String filterName) {
		HashMap<String, Boolean> cache = conditions();
		synchronized (cache) {
			Boolean known = cache.get(filterName);
			if (known != null) return known.booleanValue();
		}
		EntityType type = getEntityType();
		FilteringRule rule = type == null ? null : type.findFilteringRule(filterName);
		if (rule == null) return false;
		boolean result = rule.applyFilter(this);
		if (entityTypeName == null) return result;
		synchronized (cache) {
			cache.put(filterName, Boolean.valueOf(result));
		}
		return result;
	}

	public boolean contradictsCondition(String filterName) {
		return !satisfiesCondition(filterName);
	}

	public GroupEntity getGroup(String groupName) {
		HashMap<String, GroupEntity> cache = groups();
		GroupEntity cached;
		synchronized (cache) {
			cached = cache.get(groupName);
		}
		if (cached == null) {
			cached = buildGroup(this, groupName, false);
			if (entityTypeName == null) return cached;
			synchronized (cache) {
				cache.put(groupName, cached);
			}
		}
		return new GroupEntity(cached);
	}

	public GroupEntity contains(String groupName) {
		return getGroup(groupName);
	}

	public GroupEntity uses(String groupName) {
		return getGroup(groupName);
	}

	public GroupEntity getSimpleGroup(String groupName, boolean test) {
		if (!test) return getGroup(groupName);
		return buildGroup(this, groupName, true);
	}

	/** The test-code variant of a group. */
	public GroupEntity getTestGroup(String groupName) {
		return getSimpleGroup(groupName, true);
	}

	/**
	 * Builds a group with the group builder of the entity's type. A containment group "X group"
	 * that the type has no builder for is collected through the containment tree: the groups of
	 * the contained types that lead to X, e.g. a system's "method group" through its subsystems,
	 * packages, files and classes.
	 */
	@SuppressWarnings("rawtypes")
	static GroupEntity buildGroup(AbstractEntityInterface entity, String groupName, boolean test) {
		// "group >> step >> ...": each step is a filter of the elements ("is model", "not is abstract"),
		// "belongsTo: type" (their distinct containers of that type), or an entity-valued property of
		// the elements (distinct, e.g. "container")
		int chain = groupName != null ? groupName.lastIndexOf(">>") : -1;
		if (chain > 0) {
			GroupEntity elements = entity.getSimpleGroup(groupName.substring(0, chain).trim(), test);
			String step = groupName.substring(chain + 2).trim();
			if (step.startsWith("belongsTo")) {
				String containerType = step.substring(step.indexOf(':') + 1).trim();
				GroupEntity containers = new GroupEntity(new ArrayList<AbstractEntityInterface>());
				for (Object element : elements.getElements()) {
					AbstractEntityInterface container = ((AbstractEntityInterface) element).belongsTo(containerType);
					if (container != null) containers.add(container);
				}
				return containers.distinct();
			}
			for (Object element : elements.getElements()) {
				EntityType elementType = ((AbstractEntityInterface) element).getEntityType();
				if (elementType != null && elementType.findFilteringRule(step) != null) return elements.applyFilter(step);
			}
			return elements.getPropertyAsGroup(step, true);
		}
		EntityType type = entity.getEntityType();
		GroupEntity result = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		result.setName(groupName);
		String suffix = " group";
		String elementTypeName = groupName != null && groupName.endsWith(suffix) ? groupName.substring(0, groupName.length() - suffix.length()) : null;
		if (elementTypeName != null && EntityTypeManager.isRegistered(elementTypeName)) result.setEntityTypeOfElements(EntityTypeManager.getEntityTypeForName(elementTypeName));
		if (type == null) return result;
		GroupBuilder builder = type.findGroupBuilder(groupName);
		if (builder != null) {
			ArrayList list = test ? builder.buildTestGroup(entity) : builder.buildGroup(entity);
			if (list != null) result.addAllElements(list);
			return result;
		}
		if (elementTypeName != null && !EntityTypeManager.isRegistered(elementTypeName)) {
			// a group of no type of its own ("capsule group"): gathered from the contained elements that give it
			for (String sub : type.getSubtypeNames()) {
				GroupBuilder step = type.findGroupBuilder(sub + suffix);
				ArrayList children = step == null ? null : test ? step.buildTestGroup(entity) : step.buildGroup(entity);
				if (children == null) continue;
				for (Object child : children)
					if (child instanceof AbstractEntityInterface) result.addAll(((AbstractEntityInterface) child).getGroup(groupName));
			}
			return result.distinct();
		}
		if (elementTypeName == null) return result;
		for (EntityType sub : EntityTypeManager.getAllSubtypesForName(type.getName())) {
			if (!EntityTypeManager.isAncestorOrSelf(sub.getName(), elementTypeName)) continue;
			GroupBuilder step = type.findGroupBuilder(sub.getName() + suffix);
			if (step == null) continue;
			ArrayList children = test ? step.buildTestGroup(entity) : step.buildGroup(entity);
			if (children == null) continue;
			for (Object child : children) {
				if (!(child instanceof AbstractEntityInterface)) continue;
				if (sub.getName().equals(elementTypeName)) result.add((AbstractEntityInterface) child);
				else result.addAll(((AbstractEntityInterface) child).getGroup(groupName));
			}
		}
		return result.distinct();
	}

	public AbstractEntityInterface container() {
		ResultEntity result = getProperty("container");
		if (result != null && result.getValue() instanceof AbstractEntityInterface) return (AbstractEntityInterface) result.getValue();
		return null;
	}

	/** Not a type of its own: the class or module an element belongs to (the "capsule group" of a file holds both). */
	private static final String CAPSULE = "capsule";

	public AbstractEntity belongsTo(String typeName) {
		AbstractEntityInterface current = this;
		for (int depth = 0; current != null && depth < 1000; depth++) {
			if (current.hasEntityType(typeName) || (CAPSULE.equals(typeName) && (current.hasEntityType("class") || current.hasEntityType("module"))))
				return current instanceof AbstractEntity ? (AbstractEntity) current : null;
			AbstractEntityInterface next = current.container();
			if (next == current) return null;
			current = next;
		}
		return null;
	}

	public HTMLString getPage(ILinkVisitor linkVisitor) {
		return getPage("", linkVisitor);
	}

	/**
	 * The page of this entity: the header parts, the tabs with the page's tab active, and then the
	 * content provider named by the page ("" or "Overview" give the default page).
	 */
	public HTMLString getPage(String pageName, ILinkVisitor linkVisitor) {
		HTMLString page = HTMLPage.getCachedPage(this, pageName, linkVisitor);
		if (page != null) return page;
		page = new HTMLString();
		EntityType type = getEntityType();
		boolean defaultPage = pageName == null || pageName.equals("") || pageName.equals(DEFAULT_TAB);
		for (String header : PAGE_HEADER) {
			appendContent(page, type.findHTMLElement(header), linkVisitor);
		}
		IHTMLContentProvider tabs = type.findHTMLElement(PAGE_TABS);
		if (tabs != null) {
			synchronized (tabs) {
				if (tabs instanceof IHTMLContentProviderExtension) ((IHTMLContentProviderExtension) tabs).handleParameters(tabLabel(defaultPage ? "" : pageName));
				appendContent(page, tabs, linkVisitor);
			}
		}
		if (defaultPage) {
			for (String body : DEFAULT_PAGE_BODY) {
				IHTMLContentProvider section = type.findHTMLElement(body);
				// the sections of the default page stand apart from each other
				if (section != null && !body.equals(DEFAULT_PAGE_BODY[0])) page.newlines(2);
				appendContent(page, section, linkVisitor);
			}
		} else if (!pageName.equals(PAGE_TABS)) {
			appendContent(page, type.findHTMLElement(pageName), linkVisitor);
		}
		HTMLPage.cachePage(this, pageName, linkVisitor, page);
		return page;
	}

	private void appendContent(HTMLString page, IHTMLContentProvider provider, ILinkVisitor linkVisitor) {
		if (provider == null) return;
		HTMLString content = provider.generateHTMLContent(this, linkVisitor);
		if (content != null) page.append(content);
	}

	/** The tab label of a page: a design flaw page is named after the flaw without spaces. */
	private String tabLabel(String pageName) {
		if (pageName.equals("")) return hasEntityType("system") ? SYSTEM_DEFAULT_TAB : DEFAULT_TAB;
		for (String[] label : TAB_LABELS) {
			if (label[0].equals(pageName)) return label[1];
		}
		EntityType type = getEntityType();
		for (String rule : type.nameAllFilteringRules()) {
			if (rule.replace(" ", "").equals(pageName)) return rule;
		}
		return pageName;
	}

	public boolean hasPage(String pageName) {
		EntityType type = getEntityType();
		return type != null && type.findHTMLElement(pageName) != null;
	}

	public HTMLString generateHTMLCodeWithoutLinks(String contentProviderName, ILinkVisitor linkVisitor) {
		HTMLString result = new HTMLString();
		EntityType type = getEntityType();
		if (type != null) appendContent(result, type.findHTMLElement(contentProviderName), linkVisitor);
		return result;
	}

	public String translate(String typeName) {
		return ResourceManager.getInstance().translate(typeName);
	}

	/** No icon unless a subclass has one. */
	public int getIconID() {
		return -1;
	}

	/** No version history unless a subclass keeps one. */
	public IHistory getHistory() {
		return null;
	}

	public boolean hasHistory() {
		return getHistory() != null;
	}

	/**
	 * Writes the entity with its stored property values that can be serialized; filter results and
	 * groups are recomputed after loading.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		HashMap<String, ResultEntity> kept = new HashMap<String, ResultEntity>();
		HashMap<String, ResultEntity> cache = properties();
		synchronized (cache) {
			for (Map.Entry<String, ResultEntity> entry : cache.entrySet()) {
				if (entry.getValue() == null || isSerializable(entry.getValue().getValue())) kept.put(entry.getKey(), entry.getValue());
			}
		}
		out.writeObject(kept);
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		properties = (HashMap<String, ResultEntity>) in.readObject();
	}

	private static boolean isSerializable(Object value) {
		if (value == null) return true;
		if (!(value instanceof Serializable)) return false;
		if (value instanceof Collection) {
			for (Object element : (Collection<?>) value) {
				Object inner = element instanceof ResultEntity ? ((ResultEntity) element).getValue() : element;
				if (!isSerializable(inner)) return false;
			}
		}
		return true;
	}
}
