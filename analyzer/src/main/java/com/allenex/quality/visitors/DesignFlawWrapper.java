package com.allenex.quality.visitors;

import java.util.Objects;

/**
 * The data of one design flaw of a quality model that the analyses need. Two wrappers are equal
 * when they name the same filter on the same entity type for the same kind of code (test or not);
 * the impact class does not take part. Ordered by filter name, then entity type, regular flaws
 * before test flaws.
 */
public class DesignFlawWrapper implements Comparable<DesignFlawWrapper> {
	private final String filterName;
	private final String appliesTo;
	private final int impactClass;
	private final boolean testDesignFlaw;

	DesignFlawWrapper(String filterName, String appliesTo, int impactClass, boolean testDesignFlaw) {
		this.filterName = filterName;
		this.appliesTo = appliesTo;
		this.impactClass = impactClass;
		this.testDesignFlaw = testDesignFlaw;
	}

	public String getFilterName() {
		return filterName;
	}

	public String getAppliesTo() {
		return appliesTo;
	}

	public int getImpactClass() {
		return impactClass;
	}

	public boolean isTestDesignFlaw() {
		return testDesignFlaw;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof DesignFlawWrapper))
			return false;
		DesignFlawWrapper other = (DesignFlawWrapper) obj;
		return Objects.equals(filterName, other.filterName) && Objects.equals(appliesTo, other.appliesTo)
				&& testDesignFlaw == other.testDesignFlaw;
	}

	@Override
	public int hashCode() {
		return Objects.hash(filterName, appliesTo, testDesignFlaw);
	}

	public int compareTo(DesignFlawWrapper other) {
		int result = compare(filterName, other.filterName);
		if (result == 0)
			result = compare(appliesTo, other.appliesTo);
		if (result == 0)
			result = Boolean.compare(testDesignFlaw, other.testDesignFlaw);
		return result;
	}

	private static int compare(String a, String b) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		return a.compareTo(b);
	}

	@Override
	public String toString() {
		return filterName + " (" + appliesTo + (testDesignFlaw ? ", test" : "") + ")";
	}
}
