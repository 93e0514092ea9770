package com.allenex.memoria.core;

/**
 * A C/C++ global or file-static variable. Its scope is the module of its file.
 */
public class GlobalVariable extends Variable {

	private static final long serialVersionUID = 1L;

	private Namespace namespace;

	public GlobalVariable(String name) {
		super(name);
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

	@Override
	public String getFullName() {
		if (namespace != null && namespace.getName() != null && namespace.getName().length() > 0)
			return namespace.getName() + "." + getName();
		return getName();
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitGlobalVar(this);
	}
}
