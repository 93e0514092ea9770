package com.allenex.memoria.core;

/**
 * One use of an annotation on an element, with its property values. Its scope is the annotated
 * element.
 */
public class AnnotationInstance extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	private Annotation annotation;

	private ModelElementList<AnnotationPropertyValuePair> propertyValuePairs = new ModelElementList<AnnotationPropertyValuePair>();

	/**
	 * Creates the instance and records it on both ends: in the annotation's instances and in the
	 * annotated element's annotations.
	 */
	public AnnotationInstance(Annotation annotation, NamedModelElement annotatedElement) {
		super(annotation != null ? annotation.getName() : null);
		this.annotation = annotation;
		scope = annotatedElement;
		if (annotation != null)
			annotation.addAnnotation(this);
		if (annotatedElement != null)
			annotatedElement.addAnnotation(this);
	}

	public Annotation getAnnotation() {
		return annotation;
	}

	public NamedModelElement getAnnotatedElement() {
		return (NamedModelElement) scope;
	}

	public ModelElementList<AnnotationPropertyValuePair> getPropertyValuePairs() {
		return propertyValuePairs;
	}

	public void addPropertyValuePair(AnnotationPropertyValuePair pair) {
		propertyValuePairs.add(pair);
		pair.setScope(this);
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitAnnotationInstance(this);
	}
}
