package com.allenex.memoria.core;

/**
 * A free (C/C++) function. Its scope is the module of its file; isStatic() means file-static.
 */
public class GlobalFunction extends Function {

	private static final long serialVersionUID = 1L;

	private Namespace namespace;

	public GlobalFunction(String name) {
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
	protected String getQualifier() {
		if (namespace != null)
			return namespace.getName();
		return super.getQualifier();
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitGlobalFunction(this);
		acceptContents(visitor);
	}
}
