/*
 * Extends a class with template parameters, each scoped to this template when added, and a list of
 * instantiations recorded once without changing their scope. Visiting reports it as a generic
 * class unless it is flagged as an enum.
 */
package com.allenex.memoria.core;

/**
 * A C++ class template: its template parameters and its instantiations.
 */
public class GenericClass extends Class {

	private static final long serialVersionUID = 1L;

	private ModelElementList<TemplateParameterType> templateParameters = new ModelElementList<TemplateParameterType>();

	private ModelElementList<TemplateInstance> templateInstances = new ModelElementList<TemplateInstance>();

	public GenericClass(String name) {
		super(name);
	}

	public ModelElementList<TemplateParameterType> getTemplateParameters() {
		return templateParameters;
	}

	public void addTemplateParameter(TemplateParameterType parameter) {
		if (!templateParameters.contains(parameter))
			templateParameters.add(parameter);
		parameter.setScope(this);
	}

	public ModelElementList<TemplateInstance> getTemplateInstances() {
		return templateInstances;
	}

	public void addTemplateInstance(TemplateInstance instance) {
		if (!templateInstances.contains(instance))
			templateInstances.add(instance);
	}

	@Override
	public void accept(IModelVisitor visitor) {
		// An enum-flagged template takes the Class path, so the visitor gets visitClass instead of
		// visitGenericClass; members and annotations are visited either way.
		if (isEnum()) {
			super.accept(visitor);
			return;
		}
		visitor.visitGenericClass(this);
		acceptMembers(visitor);
		acceptAnnotations(visitor);
	}
}
