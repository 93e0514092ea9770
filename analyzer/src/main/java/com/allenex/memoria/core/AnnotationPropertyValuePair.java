package com.allenex.memoria.core;

/**
 * The value given to one annotation property in an annotation instance (source text of the
 * value).
 */
public class AnnotationPropertyValuePair extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	private AnnotationProperty ap;

	private String value;

	public AnnotationPropertyValuePair(AnnotationProperty ap, String value) {
		super(ap != null ? ap.getName() : null);
		this.ap = ap;
		this.value = value;
	}

	public AnnotationProperty getAp() {
		return ap;
	}

	public String getValue() {
		return value;
	}
}
