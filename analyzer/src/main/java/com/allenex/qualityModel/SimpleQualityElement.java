package com.allenex.qualityModel;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A quality concern (e.g. "Quality", "Complexity"): a weighted combination of design flaws and
 * other quality elements.
 */
public class SimpleQualityElement extends QualityElement {
	private final EList<Attribute> attributes = new BasicEList<Attribute>();

	public SimpleQualityElement(String name) {
		super(name);
	}

	public EList<Attribute> getAttributes() {
		return attributes;
	}
}
