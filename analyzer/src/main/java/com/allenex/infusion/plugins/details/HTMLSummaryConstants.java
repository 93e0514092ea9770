/*
 * Shared constants for the quality summary tables: attention levels, relationship kinds that tell
 * getAttentionLevel how to compare a value with two thresholds, and descriptor words for report
 * text.
 */
package com.allenex.infusion.plugins.details;

/**
 * Descriptors could be used for generation additional textual description in output report.
 */
public interface HTMLSummaryConstants {

	/**
	 * Attention levels double as array indexes in QualityAttributeTable.getWord, so a descriptor
	 * array must hold the HIGH, MEDIUM and LOW words at positions 0, 1 and 2. NA_ATTENTION (3) is
	 * the level given to rows added without one.
	 */
	public static final short HIGH_ATTENTION = 0;
	public static final short MEDIUM_ATTENTION = 1;
	public static final short LOW_ATTENTION = 2;
	public static final short NA_ATTENTION = 3;

	/**
	 * These select the comparison in getAttentionLevel. EXTREMES_ARE_BAD flags values at or above
	 * the upper threshold or at or below the lower one; the other two flag one direction only.
	 */
	public static final short EXTREMES_ARE_BAD = 0;
	public static final short MORE_IS_WORSE = 1;
	public static final short LESS_IS_WORSE = 2;
		
	public static final String root_class  = "root class"; //$NON-NLS-1$
	public static final String single_class = "single class"; //$NON-NLS-1$
	public static final String leaf_class   = "leaf class"; //$NON-NLS-1$
	public static final String simple = "simple"; //$NON-NLS-1$
	public static final String shallow = "shallow"; //$NON-NLS-1$
	public static final String deep = "deep"; //$NON-NLS-1$
	public static final String heavy = "heavy"; //$NON-NLS-1$
	
	public static final String none = "none"; //$NON-NLS-1$
	public static final String few = "few"; //$NON-NLS-1$
	public static final String several = "several"; //$NON-NLS-1$
	public static final String average = "average"; //$NON-NLS-1$
	public static final String many = "many"; //$NON-NLS-1$
	public static final String marginal = "marginal"; //$NON-NLS-1$
	public static final String limited = "limited"; //$NON-NLS-1$
	public static final String extensive = "extensive"; //$NON-NLS-1$
	public static final String focused = "focused"; //$NON-NLS-1$
	public static final String dispersed = "dispersed"; //$NON-NLS-1$
	public static final String very_dispersed = "very dispersed"; //$NON-NLS-1$
	public static final String tight = "tight"; //$NON-NLS-1$
	public static final String loose = "loose"; //$NON-NLS-1$
	public static final String strong = "strong"; //$NON-NLS-1$
	public static final String weak = "weak"; //$NON-NLS-1$
	public static final String long_size = "long"; //$NON-NLS-1$
	public static final String short_size = "short"; //$NON-NLS-1$
	public static final String getter = "getter"; //$NON-NLS-1$
	public static final String setter = "setter"; //$NON-NLS-1$
	public static final String yes = "yes"; //$NON-NLS-1$
}
