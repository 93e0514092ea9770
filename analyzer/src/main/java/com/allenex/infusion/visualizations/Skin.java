package com.allenex.infusion.visualizations;

import java.util.HashMap;
import java.util.Map;

import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.swt.graphics.Color;

/**
 * What a skin shows. Every skin colours entities by the severity of their design flaws (those of
 * the entity and of what it contains): the design flaws skin counts every flaw, a quality-concern
 * skin only the flaws that impact its concern in the quality model. On class and module maps a
 * concern skin also draws the relations of the members that belong to its concern; a member skin
 * ("Member...") draws them for one member only.
 */
public final class Skin {

	public static final String DESIGN_FLAWS = "DesignFlawsSkin";
	public static final String COMPLEXITY = "ComplexitySkin";
	public static final String ENCAPSULATION = "EncapsulationSkin";
	public static final String COUPLING = "CouplingSkin";
	public static final String INHERITANCE = "InheritanceSkin";
	public static final String COHESION = "CohesionSkin";

	/** General skin, its member skin, help page suffix. */
	private static final String[][] SKINS = { { DESIGN_FLAWS, null, "df" }, { COMPLEXITY, null, "cx" },
			{ ENCAPSULATION, "MemberEncapsulationInternal", "en" }, { COUPLING, "MemberCouplingInternalOperation", "cp" },
			{ INHERITANCE, "MemberHierarchyInternal", "ih" }, { COHESION, "MemberCohesionInternal", "ch" } };

	/**
	 * Per general skin: groups of an operation leading to what it uses, groups of an operation
	 * leading to what uses it, groups of a data member leading to what uses it.
	 */
	private static final Map<String, String[][]> RELATIONS = new HashMap<String, String[][]>();
	static {
		RELATIONS.put(COHESION, new String[][] { { "internal operations called", "internal data accessed" },
				{ "internal caller operations" }, { "internal operations accessing data" } });
		RELATIONS.put(COUPLING, new String[][] { { "external operations called" }, { "external caller operations" }, {} });
		RELATIONS.put(ENCAPSULATION, new String[][] { { "external data accessed" }, {}, { "external operations accessing data" } });
		RELATIONS.put(INHERITANCE, new String[][] { { "hierarchy methods called", "hierarchy data accessed" },
				{ "hierarchy caller methods" }, { "hierarchy methods accessing data" } });
	}

	private static final int SHADES = 8;
	private static final Color[] FLAW_COLORS = new Color[SHADES + 1];
	static {
		FLAW_COLORS[0] = new Color(null, 235, 235, 235);
		for (int i = 1; i <= SHADES; i++)
			FLAW_COLORS[i] = new Color(null, 255 - 8 * i, 200 - 25 * i, 200 - 25 * i);
	}

	private final String name;
	private final String[] row;
	private final Map<String, Boolean> flawInConcern = new HashMap<String, Boolean>();

	/** A skin by its name; null or an unknown name gives the design flaws skin. */
	public Skin(String name) {
		String[] found = SKINS[0];
		for (String[] r : SKINS)
			if (r[0].equals(name) || name != null && name.equals(r[1]))
				found = r;
		this.row = found;
		this.name = name != null && (name.equals(found[0]) || name.equals(found[1])) ? name : found[0];
	}

	public String getName() {
		return name;
	}

	/** The general skin: a member skin gives the skin of its concern. */
	public String getGeneralName() {
		return row[0];
	}

	/** This skin for one member (the member skin when the concern has one). */
	public String memberVariant() {
		return row[1] != null ? row[1] : row[0];
	}

	/** Suffix of the help page, e.g. "df". */
	public String getHelpSuffix() {
		return row[2];
	}

	/** The quality concern, e.g. "Complexity"; null for the design flaws skin. */
	public String getConcern() {
		return row == SKINS[0] ? null : row[0].substring(0, row[0].length() - "Skin".length());
	}

	/**
	 * The groups of a member that lead to the entities related to it in this skin's concern:
	 * {@code incoming} picks those using the member, otherwise those the member uses.
	 */
	public String[] relations(AbstractEntityInterface member, boolean incoming) {
		String[][] r = RELATIONS.get(row[0]);
		if (r == null)
			return new String[0];
		if (member.hasEntityType("attribute") || member.hasEntityType("variable"))
			return incoming ? r[2] : new String[0];
		return incoming ? r[1] : r[0];
	}

	/**
	 * The sum of the severities of the design flaws of the entity and of what it contains, counting
	 * only those that impact the skin's concern.
	 */
	public double severity(AbstractEntityInterface entity) {
		double sum = 0;
		for (QDIGroup flaw : QDIUtil.getAllFlawsForEntityRecursively(entity, false)) {
			if (!inConcern(flaw.getRule()))
				continue;
			for (AbstractEntityInterface flawed : flaw.getGroup().getElements())
				sum += Math.max(1, flawed.getNumericalPropertyAsDouble("Severity " + flaw.getRule()));
		}
		return sum;
	}

	private boolean inConcern(String flaw) {
		String concern = getConcern();
		if (concern == null)
			return true;
		Boolean known = flawInConcern.get(flaw);
		if (known == null) {
			Map<String, Integer> concerns = QDIUtil.getDesignFlawCategories(flaw.replaceAll(" ", ""));
			known = Boolean.valueOf(concerns != null && concerns.containsKey(concern));
			flawInConcern.put(flaw, known);
		}
		return known.booleanValue();
	}

	/** Light grey without flaws, then darker reds as the severity grows. */
	public static Color colorFor(double severity) {
		return FLAW_COLORS[severity <= 0 ? 0 : (int) Math.min(SHADES, Math.ceil(severity / 2))];
	}
}
