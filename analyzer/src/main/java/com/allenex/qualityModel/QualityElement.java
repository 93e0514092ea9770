package com.allenex.qualityModel;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * A named node of a quality model. Attributes of other elements refer to it by this name.
 */
public abstract class QualityElement extends MinimalEObjectImpl.Container {
	private final String name;

	protected QualityElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
