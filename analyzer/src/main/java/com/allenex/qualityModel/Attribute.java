package com.allenex.qualityModel;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * A weighted reference from a quality element to a design flaw or to another quality element.
 */
public class Attribute extends MinimalEObjectImpl.Container {
	private final QualityElement relation;
	private final int weight;

	public Attribute(QualityElement relation, int weight) {
		this.relation = relation;
		this.weight = weight;
	}

	public QualityElement getRelation() {
		return relation;
	}

	public int getWeight() {
		return weight;
	}
}
