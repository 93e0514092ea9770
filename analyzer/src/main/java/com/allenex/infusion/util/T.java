/*
 * Holds string constants that serve as metric keys; the class has no state or methods. For most
 * fields the string equals the field name, but a few carry a different key text, so code must use
 * the constant rather than typing its name.
 */
package com.allenex.infusion.util;

/**
 * Constant keys for the metrics.
 */
public class T {
	/**
	 * Only the string value matters to code that looks a key up: renaming a field leaves the key
	 * unchanged, while editing a literal changes which entry is read.
	 */
	public final static String WOC_LOW = "WOC_LOW";
	public final static String WOC_HIGH = "WOC_HIGH";
	public final static String WOC_VERYHIGH = "WOC_VERYHIGH";
	public final static String NOPUBM_VERYHIGH = "NOPUBM_VERYHIGH";
	public final static String MIN_DUPLICATION_SIZE = "MIN_DUPLICATION_SIZE";
	public final static String MAX_LINE_BIAS = "MAX_LINE_BIAS";
	public final static String MIN_EXACT_CHUNK = "MIN_EXACT_CHUNK";
	public final static String MIN_SEARCH_DUPLICATION_SIZE = "MIN_SEARCH_DUPLICATION_SIZE";
	public final static String LOC_NOF_LOW_C = "LOC_NOF_LOW_C";
	public final static String LOC_NOF_AVG_C = "LOC_NOF_AVG_C";
	public final static String LOC_NOF_HIGH_C = "LOC_NOF_HIGH_C";
	public final static String NOC_NOP_LOW = "NOC_NOP_LOW";
	public final static String NOC_NOP_HIGH = "NOC_NOP_HIGH";
	/**
	 * The value ends in _C although the field name does not; the same holds for NOMOD_NOP_HIGH,
	 * TCC_NOMOD_LOW, TCC_NOMOD_AVG and NOGF_VERYHIGH.
	 */
	public final static String NOMOD_NOP_LOW = "NOMOD_NOP_LOW_C";
	public final static String NOMOD_NOP_HIGH = "NOMOD_NOP_HIGH_C";
	public final static String OCIO_NOM_LOW = "OCIO_NOM_LOW";
	public final static String OCIO_NOM_AVG = "OCIO_NOM_AVG";
	public final static String OCIO_NOM_HIGH = "OCIO_NOM_HIGH";
	public final static String OCIO_NOF_LOW_C = "OCIO_NOF_LOW_C";
	public final static String OCIO_NOF_AVG_C = "OCIO_NOF_AVG_C";
	public final static String OCIO_NOF_HIGH_C = "OCIO_NOF_HIGH_C";
	public final static String ICIO_NOM_LOW = "ICIO_NOM_LOW";
	public final static String ICIO_NOM_AVG = "ICIO_NOM_AVG";
	public final static String ICIO_NOM_HIGH = "ICIO_NOM_HIGH";
	public final static String ICIO_NOF_LOW_C = "ICIO_NOF_LOW_C";
	public final static String ICIO_NOF_AVG_C = "ICIO_NOF_AVG_C";
	public final static String ICIO_NOF_HIGH_C = "ICIO_NOF_HIGH_C";
	public final static String LOC_VERYHIGH_C = "LOC_VERYHIGH_C";
	/**
	 * The key text is LOC_NOF_HIGH, not LOC_HIGH_C, and it is a different key from the
	 * LOC_NOF_HIGH_C held by LOC_NOF_HIGH_C.
	 */
	public final static String LOC_HIGH_C = "LOC_NOF_HIGH";
	public final static String LOC_VERYHIGH = "LOC_VERYHIGH";
	/**
	 * LOC_HIGH, LOC_AVG and LOC_LOW hold LOC_NOM_ keys, so these fields and the key strings they
	 * produce do not share the same name.
	 */
	public final static String LOC_HIGH = "LOC_NOM_HIGH";
	public final static String LOC_AVG = "LOC_NOM_AVG";
	public final static String LOC_LOW = "LOC_NOM_LOW";
	public final static String TCC_NOC_LOW = "TCC_NOC_LOW";
	public final static String TCC_NOC_AVG = "TCC_NOC_AVG";
	public final static String TCC_NOMOD_LOW = "TCC_NOMOD_LOW_C";
	public final static String TCC_NOMOD_AVG = "TCC_NOMOD_AVG_C";
	public final static String NOGF_NOMOD_HIGH_C = "NOGF_NOMOD_HIGH_C";
	public final static String NOGF_NOMOD_LOW_C = "NOGF_NOMOD_LOW_C";
	public final static String NOGF_NOMOD_AVG_C = "NOGF_NOMOD_AVG_C";
	public final static String NOF_NOMOD_HIGH_C = "NOF_NOMOD_HIGH_C";
	public final static String NOF_NOMOD_LOW_C = "NOF_NOMOD_LOW_C";
	public final static String NOF_NOMOD_AVG_C = "NOF_NOMOD_AVG_C";
	public final static String NOM_NOC_HIGH = "NOM_NOC_HIGH";
	public final static String NOAV_NOF_HIGH_C = "NOAV_NOF_HIGH_C";
	public final static String NOAV_NOM_HIGH = "NOAV_NOM_HIGH";
	public final static String CYCLO_NOF_AVG_C = "CYCLO_NOF_AVG_C";
	public final static String CYCLO_NOF_LOW_C = "CYCLO_NOF_LOW_C";
	public final static String CYCLO_NOF_HIGH_C = "CYCLO_NOF_HIGH_C";
	public final static String CYCLO_NOM_AVG = "CYCLO_NOM_AVG";
	public final static String CYCLO_NOM_LOW = "CYCLO_NOM_LOW";
	public final static String CYCLO_NOM_HIGH = "CYCLO_NOM_HIGH";
	public final static String NOPAR_AVG = "NOPAR_AVG";
	public final static String NOPAR_HIGH = "NOPAR_HIGH";
	/**
	 * The _C variants of NOPAR and NOLV are separate strings from the unsuffixed keys, so each
	 * pair names two distinct entries.
	 */
	public final static String NOPAR_AVG_C = "NOPAR_AVG_C";
	public final static String NOPAR_HIGH_C = "NOPAR_HIGH_C";
	public final static String NOLV_HIGH_C = "NOLV_HIGH_C";
	public final static String NOLV_HIGH = "NOLV_HIGH";
	public final static String LOC_CLASS_VERYHIGH = "LOC_CLASS_VERYHIGH";
	public final static String LOC_MODULE_VERYHIGH_C = "LOC_MODULE_VERYHIGH_C";
	public final static String AMW_AVG = "AMW_AVG";
	public final static String WOC_AVG = "WOC_AVG";
	public final static String NOM_NOC_LOW = "NOM_NOC_LOW";
	public final static String NOM_NOC_AVG = "NOM_NOC_AVG";
	public final static String WOC_LOW_C = "WOC_LOW_C";
	public final static String WOC_HIGH_C = "WOC_HIGH_C";
	public final static String WOC_VERYHIGH_C = "WOC_VERYHIGH_C";
	public final static String NOGV_VERYHIGH_C = "NOGV_VERYHIGH_C";
	/**
	 * The key ends in _C even though the field name does not.
	 */
	public final static String NOGF_VERYHIGH = "NOGF_VERYHIGH_C";
}
