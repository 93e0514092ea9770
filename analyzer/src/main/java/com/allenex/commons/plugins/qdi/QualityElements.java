/*
 * Lists six design qualities, each holding a display name and a one-sentence definition of what
 * its score measures. getDesignPropertyForName maps a display name back to its constant.
 */
package com.allenex.commons.plugins.qdi;

/**
 * A QualityElements denotes a design property.
 * 
 */
public enum QualityElements {
	COMPLEXITY(
			"Complexity",
			"Score reflects the difficulty in grasping program design entities and their relationships."),

	COUPLING(
			"Coupling",
			"Score reflects the degree of interdependency between design entities at various levels of granularity."),

	COHESION(
			"Cohesion",
			"Score reflects the lack of relatedness between the constituent"
					+ " parts of system design entities at various levels of granularity."),

	INHERITANCE(
			"Inheritance",
			"Score reflects deficiencies of the generalization-specialization relations,"
					+ " as well as the quality of mapping between domain concepts and abstractions in the system's design."),

	ENCAPSULATION(
			"Encapsulation",
			"Score reflects deficiencies in the way data and associated "
					+ "behavior are enclosed within design abstractions, as well as the quality of the separation between interfaces and corresponding implementation."),
	
	TESTING(			
			"Testing", 
			"Score reflects the degree to which the production code lends itself to be tested " +
			"as well as the degree to which the structure of the test code itself is favorable to maintenance activities.");

	/**
	 * Display name such as "Complexity". It is separate from the built-in name() value, which
	 * stays the upper-case constant name such as "COMPLEXITY".
	 */
	private final String name;
	private final String definition;

	private QualityElements(String name, String explanation) {
		this.name = name;
		this.definition = explanation;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose display name matches
	 * without regard to case, so "coupling" finds COUPLING. If nothing matches, including a null
	 * argument (equalsIgnoreCase(null) is false), it throws IllegalArgumentException.
	 */
	public static QualityElements getDesignPropertyForName(String nameToFind) {
		for (QualityElements element : QualityElements.values()) {
			if (element.name.equalsIgnoreCase(nameToFind)) {
				return element;
			}
		}
		throw new IllegalArgumentException("No quality concern named " + nameToFind
				+ " found.");
	}

	public String getDefinition() {
		return definition;
	}

	public String getName() {
		return name;
	}
}
