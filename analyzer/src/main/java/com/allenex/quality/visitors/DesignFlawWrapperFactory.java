package com.allenex.quality.visitors;

/**
 * Creates the wrappers of the design flaws read from quality models.
 */
public class DesignFlawWrapperFactory {
	private DesignFlawWrapperFactory() {
	}

	public static DesignFlawWrapper createObject(String designflaw, String appliesTo, int impact, boolean isTest) {
		return new DesignFlawWrapper(designflaw, appliesTo, impact, isTest);
	}
}
