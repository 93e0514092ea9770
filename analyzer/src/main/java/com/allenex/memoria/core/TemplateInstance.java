package com.allenex.memoria.core;

/**
 * An instantiation of a class template (A&lt;int&gt;) with its type arguments.
 */
public class TemplateInstance extends DataAbstraction {

	private static final long serialVersionUID = 1L;

	private GenericClass templateType;

	private ModelElementList<Type> typeInstantiations = new ModelElementList<Type>();

	/**
	 * Creates the instance and records it in the template's instance list.
	 */
	public TemplateInstance(String name, GenericClass templateType) {
		super(name);
		this.templateType = templateType;
		if (templateType != null)
			templateType.addTemplateInstance(this);
	}

	public GenericClass getTemplateType() {
		return templateType;
	}

	public ModelElementList<Type> getTypeInstantiations() {
		return typeInstantiations;
	}
}
