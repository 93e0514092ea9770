package com.allenex.memoria.core;

/**
 * A type declared in the source or in a library: it has a declaring file, a location, a name
 * range and a namespace. Its scope is the file, the enclosing type or the enclosing function.
 */
public abstract class ExplicitlyDefinedType extends Type implements IEntityWithLocation {

	private static final long serialVersionUID = 1L;

	private Location location;

	private INameRange nameRange;

	private Namespace namespace;

	protected ExplicitlyDefinedType(String name) {
		super(name);
	}

	/**
	 * The file this type is declared in (found through the scopes).
	 */
	public File getFile() {
		ModelElement element = scope;
		while (element != null && !(element instanceof File))
			element = element.getScope();
		if (element == null && location != null)
			return location.getFile();
		return (File) element;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public INameRange getNameRange() {
		return nameRange;
	}

	public void setNameRange(INameRange nameRange) {
		this.nameRange = nameRange;
	}

	/**
	 * The declaring namespace; the unknown namespace when none was set.
	 */
	public Namespace getNamespace() {
		return namespace != null ? namespace : Namespace.getUnknownNamespace();
	}

	public void setNamespace(Namespace namespace) {
		this.namespace = namespace;
	}

	/**
	 * Enclosing type or function name and this name, or namespace and name for a top-level type
	 * (for example "pkg.Outer.Inner").
	 */
	@Override
	public String getFullName() {
		if (scope instanceof Type || scope instanceof Function)
			return ((NamedModelElement) scope).getFullName() + "." + getName();
		if (namespace != null && namespace.getName() != null && namespace.getName().length() > 0)
			return namespace.getName() + "." + getName();
		return getName();
	}
}
