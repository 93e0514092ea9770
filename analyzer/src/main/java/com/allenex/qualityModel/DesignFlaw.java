package com.allenex.qualityModel;

/**
 * A design flaw of the model. The element name is the filter name without spaces; designflaw is
 * the name of the filtering rule that detects it, appliesTo the entity type it is detected on.
 */
public class DesignFlaw extends QualityElement {
	private final String designflaw;
	private final String appliesTo;
	private final int impact;
	private final String test;

	public DesignFlaw(String name, String designflaw, String appliesTo, int impact, String test) {
		super(name);
		this.designflaw = designflaw;
		this.appliesTo = appliesTo;
		this.impact = impact;
		this.test = test;
	}

	public String getDesignflaw() {
		return designflaw;
	}

	public String getAppliesTo() {
		return appliesTo;
	}

	public int getImpact() {
		return impact;
	}

	/**
	 * "true" for a flaw of test code, null otherwise.
	 */
	public String getTest() {
		return test;
	}
}
