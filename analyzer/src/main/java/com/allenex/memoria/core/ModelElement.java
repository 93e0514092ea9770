package com.allenex.memoria.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

import com.allenex.metameta.abstractions.entities.AbstractEntity;

/**
 * Root of the source-code model. Every element gets a unique ID when created (also its address)
 * and is registered in the current model repository. It knows its scope (the containing
 * element), its statute (1 = analysed source, 3 = library or unresolved, 4 = ignored folders,
 * 5 = test folders; 3 until the builder or the containment walk says otherwise) and the design
 * flaws the user excluded for it.
 */
public abstract class ModelElement extends AbstractEntity implements Scopable {

	private static final long serialVersionUID = 1L;

	public static final int STATUTE_MODEL = 1;
	public static final int STATUTE_LIBRARY = 3;
	public static final int STATUTE_TEST = 5;

	/**
	 * Flaw name to the elements excluded for it; shared by the whole model and saved with the
	 * snapshot through the repository (static fields are not serialized).
	 */
	private static Hashtable<String, HashSet<ModelElement>> excludedElementsWithDesignFlaws = new Hashtable<String, HashSet<ModelElement>>();

	private Long elementID;

	private int statute = STATUTE_LIBRARY;

	private int iconID = -1;

	protected ModelElement scope;

	private ArrayList<String> excludedDesignFlaws = new ArrayList<String>();

	protected ModelElement() {
		ModelElementsRepository.register(this);
	}

	public Long getElementID() {
		return elementID;
	}

	void setElementID(Long id) {
		elementID = id;
	}

	public int getStatute() {
		return statute;
	}

	public void setStatute(int statute) {
		this.statute = statute;
	}

	/**
	 * Index of this element's icon in the icon repository; -1 when it has none.
	 */
	@Override
	public int getIconID() {
		return iconID;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

	public ModelElement getScope() {
		return scope;
	}

	public void setScope(ModelElement scope) {
		this.scope = scope;
	}

	/**
	 * Passes the visitor to this element and to the elements it contains. Elements without an
	 * export form do nothing.
	 */
	public void accept(IModelVisitor visitor) {
	}

	protected static void acceptAll(Iterable<?> elements, IModelVisitor visitor) {
		if (elements == null)
			return;
		for (Object element : elements) {
			if (element instanceof ModelElement)
				((ModelElement) element).accept(visitor);
		}
	}

	public ArrayList<String> getExcludedDesignFlaws() {
		return excludedDesignFlaws;
	}

	/**
	 * Excludes the named design flaw for this element.
	 */
	public void addDesignFlaw(String flawName) {
		if (!excludedDesignFlaws.contains(flawName))
			excludedDesignFlaws.add(flawName);
		HashSet<ModelElement> set = excludedElementsWithDesignFlaws.get(flawName);
		if (set == null) {
			set = new HashSet<ModelElement>();
			excludedElementsWithDesignFlaws.put(flawName, set);
		}
		set.add(this);
	}

	/**
	 * Takes the exclusion back (both on the element and in the shared table).
	 */
	public void removeDesignFlaw(String flawName) {
		excludedDesignFlaws.remove(flawName);
		HashSet<ModelElement> set = excludedElementsWithDesignFlaws.get(flawName);
		if (set != null)
			set.remove(this);
	}

	/**
	 * The shared table of exclusions, less the elements whose own list no longer names the flaw
	 * (the restore dialog takes a flaw back from the element's list).
	 */
	public static Hashtable<String, HashSet<ModelElement>> getExcludedElementsWithDesignFlaws() {
		for (java.util.Map.Entry<String, HashSet<ModelElement>> entry : excludedElementsWithDesignFlaws.entrySet())
			entry.getValue().removeIf(element -> !element.excludedDesignFlaws.contains(entry.getKey()));
		return excludedElementsWithDesignFlaws;
	}

	/**
	 * An excluded (ignored) design flaw does not hold for this element.
	 */
	@Override
	public boolean satisfiesCondition(String filterName) {
		if (excludedDesignFlaws.contains(filterName))
			return false;
		return super.satisfiesCondition(filterName);
	}

	/**
	 * Installs a saved exclusion table and marks each listed element with its flaws.
	 */
	public static void restoreExcludedElementsWithDesignFlaws(Hashtable<String, HashSet<ModelElement>> table) {
		excludedElementsWithDesignFlaws = table != null ? table : new Hashtable<String, HashSet<ModelElement>>();
		for (String flaw : excludedElementsWithDesignFlaws.keySet()) {
			for (ModelElement element : excludedElementsWithDesignFlaws.get(flaw)) {
				if (element != null && !element.excludedDesignFlaws.contains(flaw))
					element.excludedDesignFlaws.add(flaw);
			}
		}
	}

	static void clearExcludedElementsWithDesignFlaws() {
		excludedElementsWithDesignFlaws = new Hashtable<String, HashSet<ModelElement>>();
	}
}
