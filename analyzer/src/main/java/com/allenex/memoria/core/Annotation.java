/*
 * Models an annotation type whose properties are kept in a list. Adding a property makes this
 * annotation its scope, and visiting reports only the annotation, not its properties.
 */
package com.allenex.memoria.core;

/**
 * An annotation type (Java @interface). getAnnotations() lists its instances; statute 3 marks a
 * library annotation.
 */
public class Annotation extends ExplicitlyDefinedType {

	private static final long serialVersionUID = 1L;

	private ModelElementList<AnnotationProperty> annotationProperties = new ModelElementList<AnnotationProperty>();

	public Annotation(String name) {
		super(name);
	}

	public ModelElementList<AnnotationProperty> getAnnotationProperties() {
		return annotationProperties;
	}

	public void addAnnotationProperty(AnnotationProperty property) {
		// A repeated property is not added twice, but its scope is still reset to this annotation.
		if (!annotationProperties.contains(property))
			annotationProperties.add(property);
		property.setScope(this);
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitAnnotation(this);
	}
}
