package com.allenex.memoria.core;

/**
 * A template parameter (T in template&lt;class T&gt;); its scope is the GenericClass. Its
 * ancestors are the constraints known for it.
 */
public class TemplateParameterType extends DataAbstraction {

	private static final long serialVersionUID = 1L;

	public TemplateParameterType(String name) {
		super(name);
	}
}
