/*
 * Builds an HTML quality summary of a file or package entity, made of five attribute tables:
 * complexity, encapsulation, coupling, inheritance and cohesion. generateHTMLContent counts the
 * class and module groups the entity contains. For each metric it picks thresholds according to
 * whether the model repository reports a procedural model, a Java model or neither. When it is
 * neither, a threshold is the class and module thresholds averaged with weights from those two
 * counts. Each QualityAttributeTable turns a measured value into an attention level and gets a
 * labelled column, and the tables are appended to the HTML in a fixed order.
 */
package com.allenex.infusion.plugins.details.hld;

import com.allenex.commons.plugins.customization.PluginCustomizationManager;
import com.allenex.infusion.plugins.details.QualityAttributeTable;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

public class QualitySummary extends AbstractContentProvider {

	private static final long serialVersionUID = -5805096290950221069L;
	/**
	 * Chosen once per instance from the customization property "show_qdi_numbers":
	 * "aggregatedDesignFlaws" when it is true, otherwise "mixedFlawedEntities". Every table built
	 * below receives this same value.
	 */
	private String viewName = PluginCustomizationManager
			.findBooleanProperty("show_qdi_numbers") ? "aggregatedDesignFlaws"
			: "mixedFlawedEntities";

	public QualitySummary() {
		// Passes the provider name and the strings "file" and "package", the same two type names
		// that generateHTMLContent tests with hasEntityType.
		super("QualitySummary", new String[] { "file", "package" });
	}

	public HTMLString generateHTMLContent(AbstractEntityInterface aei,
			ILinkVisitor visitor) {
		HTMLString html = new HTMLString();

		// alpha, defaulting to 0.0, is used only to ask the repository whether the model counts as
		// procedural or as object-oriented-or-mixed.
		double alpha = Activator.getDefault().getPreferenceStore()
				.getDouble("qualityModelAlpha", 0.0);
		GroupEntity operations = aei.contains("method group").union(
				aei.contains("function group"));
		GroupEntity capsules = aei.contains("class group").union(
				aei.contains("module group"));
		// Despite their names, className and moduleName are counts; together they give
		// classNumber, the divisor of every weighted threshold below.
		int className = aei.contains("class group").size();
		int moduleName = aei.contains("module group").size();
		int classNumber = className + moduleName;
		// When both groups are empty, capsules is empty too, so this early return keeps every
		// later division by classNumber or capsules.size() from running with a zero divisor.
		if (classNumber == 0)
			return html;
		QualityAttributeTable complexityTable;
		// The last argument matches the number of complexity columns added below: a file gets
		// three because the capsule-count column is added only for packages.
		if (aei.hasEntityType("file"))
			complexityTable = new QualityAttributeTable(aei, "Complexity",
					viewName, visitor, 3);
		else
			complexityTable = new QualityAttributeTable(aei, "Complexity",
					viewName, visitor, 4);
		int level;

		double lowThresh;
		double highThresh;

		// Procedural is tested before Java. The weighted branch mixes both: with 3 classes, 1
		// module, a class threshold of 20 and a module threshold of 8, the result is (3*20 + 1*8)
		// / 4 = 17. The int counts are promoted to double, so no integer division occurs.
		if (DefaultModelRepository.getModelRepository().isProcedural(alpha)) {
			highThresh = Threshold
					.getThreshold("NOMOD_NOP_HIGH_C");
			lowThresh = Threshold
					.getThreshold("NOMOD_NOP_LOW_C");
		} else if (DefaultModelRepository.getModelRepository().isJava()) {
			highThresh = Threshold.getThreshold("NOC_NOP_HIGH");
			lowThresh = Threshold.getThreshold("NOC_NOP_LOW");
		} else {
			highThresh = (className
					* Threshold.getThreshold("NOC_NOP_HIGH") + moduleName
					* Threshold.getThreshold("NOMOD_NOP_HIGH_C"))
					/ classNumber;
			lowThresh = (className
					* Threshold.getThreshold("NOC_NOP_LOW") + moduleName
					* Threshold.getThreshold("NOMOD_NOP_LOW_C"))
					/ classNumber;
		}

		if (aei.hasEntityType("package")) {
			// The high bound is the threshold scaled by OUTLIER_FACTOR, so only values well beyond
			// the normal high threshold reach the top level.
			level = complexityTable.getAttentionLevel(capsules.size(), highThresh
					* Threshold.OUTLIER_FACTOR, lowThresh, (short) 0);
			if (DefaultModelRepository.getModelRepository().isJava())
				complexityTable.addColumnReplaceText("classes", level,
						new String[] { "many", "few", "average" });
			else
				complexityTable.addColumnReplaceText("capsules", level,
						new String[] { "many", "few", "average" });
		}

		if (DefaultModelRepository.getModelRepository().isProcedural(alpha)) {
			highThresh = Threshold
					.getThreshold("NOF_NOMOD_HIGH_C");
			lowThresh = Threshold.getThreshold("NOF_NOMOD_LOW_C");
		} else if (DefaultModelRepository.getModelRepository().isJava()) {
			highThresh = Threshold.getThreshold("NOM_NOC_HIGH");
			lowThresh = Threshold.getThreshold("NOM_NOC_LOW");
		} else {
			highThresh = (className
					* Threshold.getThreshold("NOM_NOC_HIGH") + moduleName
					* Threshold.getThreshold("NOF_NOMOD_HIGH_C"))
					/ classNumber;
			lowThresh = (className
					* Threshold.getThreshold("NOM_NOC_LOW") + moduleName
					* Threshold.getThreshold("NOF_NOMOD_LOW_C"))
					/ classNumber;
		}
		// This is the average number of operations per capsule. The double cast matters: 10
		// operations over 4 capsules gives 2.5 rather than 2.
		level = complexityTable.getAttentionLevel((double) operations.size() / classNumber,
				highThresh * Threshold.OUTLIER_FACTOR, lowThresh, (short) 0);
		if (DefaultModelRepository.getModelRepository().isJava())
			complexityTable.addColumnReplaceText("methods", level,
					new String[] { "many", "few", "average" });
		else
			complexityTable.addColumnReplaceText("operations", level,
					new String[] { "many", "few", "average" });

		double highThreshHigh;

		if (DefaultModelRepository.getModelRepository().isProcedural(alpha))
			highThreshHigh = Threshold
					.getThreshold("LOC_NOF_HIGH");
		else if (DefaultModelRepository.getModelRepository().isJava())
			highThreshHigh = Threshold
					.getThreshold("LOC_NOM_HIGH");
		else
			highThreshHigh = (className
					* Threshold.getThreshold("LOC_NOM_HIGH") + moduleName
					* Threshold.getThreshold("LOC_NOF_HIGH"))
					/ classNumber;

		// The average LOC of all operations is unboxed from a Double, so the aggregate must yield
		// a Double or the cast fails.
		double operationLength = ((Double) operations.getProperty("LOC")
				.aggregate("avg").getValue()).doubleValue();
		// A single LOC threshold serves both bounds: the scaled value marks long code, and the
		// plain value is passed as the lower bound.
		level = complexityTable.getAttentionLevel(operationLength, highThreshHigh
				* Threshold.OUTLIER_FACTOR, highThreshHigh, (short) 0);
		complexityTable.addColumnReplaceText("code length", level,
				new String[] { "long", "short", "average" });

		if (DefaultModelRepository.getModelRepository().isProcedural(alpha)) {
			highThresh = Threshold
					.getThreshold("WOC_VERYHIGH_C");
			lowThresh = Threshold.getThreshold("WOC_LOW_C");
		} else if (DefaultModelRepository.getModelRepository().isJava()) {
			highThresh = Threshold.getThreshold("WOC_VERYHIGH");
			lowThresh = Threshold.getThreshold("WOC_LOW");
		} else {
			highThresh = (className
					* Threshold.getThreshold("WOC_VERYHIGH") + moduleName
					* Threshold.getThreshold("WOC_VERYHIGH_C"))
					/ classNumber;
			lowThresh = (className
					* Threshold.getThreshold("WOC_LOW") + moduleName
					* Threshold.getThreshold("WOC_LOW_C"))
					/ classNumber;
		}

		// WOC is averaged over capsules. Unlike the other metrics, its VERYHIGH threshold is used
		// as the upper bound without OUTLIER_FACTOR.
		double branching = ((Double) capsules.getProperty("WOC")
				.aggregate("avg").getValue()).doubleValue();
		level = complexityTable.getAttentionLevel(branching, highThresh, lowThresh, (short) 0);
		complexityTable.addColumnReplaceText("code branching", level,
				new String[] { "heavy", "simple", "average" });

		QualityAttributeTable encapsulationTable;
		// Object-oriented or mixed models get four encapsulation columns, while other models get
		// two because the accessor columns are skipped.
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(
				alpha))
			encapsulationTable = new QualityAttributeTable(aei, "Encapsulation",
					viewName, visitor, 4);
		else
			encapsulationTable = new QualityAttributeTable(aei, "Encapsulation",
					viewName, visitor, 2);
		// Counts public non-constant attributes plus public non-constant variables, then divides
		// by the capsule count to get public data per capsule.
		double publicData = (double) aei.contains("regular attributes")
				.applyFilter("is public")
				.applyFilter("not is constant").union(
						aei.getGroup("regular variables").applyFilter(
								"is public")
								.applyFilter("not is constant")).size()
				/ capsules.size();

		level = encapsulationTable.getAttentionLevel(publicData, Threshold.SMemCap
				* Threshold.OUTLIER_FACTOR, Threshold.SMemCap, (short) 1);
		if (DefaultModelRepository.getModelRepository().isJava())
			encapsulationTable.addColumnReplaceText("public attributes", level,
					new String[] { "many", "several", "none" });
		else
			encapsulationTable.addColumnReplaceText("public data", level,
					new String[] { "many", "several", "none" });

		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(
				alpha)) {
			// This overload receives the accessor-method group itself instead of a precomputed
			// ratio, with the same SMemCap bounds and mode 1.
			level = encapsulationTable.getAttentionLevel(aei
					.getGroup("accessor methods"), Threshold.SMemCap
					* Threshold.OUTLIER_FACTOR, Threshold.SMemCap,
					(short) 1);
			encapsulationTable
					.addColumnReplaceText("accessor methods", level,
							new String[] { "many", "several", "none" });
		}

		// Fetched once and then filtered separately for the data-access column and the
		// accessor-call column.
		GroupEntity externalData = aei.getGroup("external data accessed");
		level = encapsulationTable
				.getAttentionLevel((double) externalData.applyFilter(
						"is attribute").union(
						externalData.applyFilter("is variable"))
						.size()
						/ capsules.size(), Threshold.SMemCap
						* Threshold.OUTLIER_FACTOR, Threshold.SMemCap, (short) 1);
		encapsulationTable.addColumnReplaceText("access external data", level,
				new String[] { "extensive", "limited", "none" });

		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(
				alpha)) {
			level = encapsulationTable.getAttentionLevel((double) externalData.applyFilter(
					"is accessor").size()
					/ capsules.size(), Threshold.SMemCap
					* Threshold.OUTLIER_FACTOR, Threshold.SMemCap, (short) 1);
			encapsulationTable.addColumnReplaceText("call external accessors", level,
					new String[] { "extensive", "limited", "none" });
		}

		// Only a high threshold is needed for outgoing intensity, because the scaled and plain
		// values serve as its two bounds.
		if (DefaultModelRepository.getModelRepository().isProcedural(alpha))
			highThresh = Threshold
					.getThreshold("OCIO_NOF_HIGH_C");

		else if (DefaultModelRepository.getModelRepository().isJava())
			highThresh = Threshold.getThreshold("OCIO_NOM_HIGH");
		else
			highThresh = (className
					* Threshold.getThreshold("OCIO_NOM_HIGH") + moduleName
					* Threshold.getThreshold("OCIO_NOF_HIGH_C"))
					/ classNumber;
		QualityAttributeTable couplingTable = new QualityAttributeTable(aei, "Coupling", viewName,
				visitor, 4);
		// Operations called outside the entity, with its own operations excluded, per capsule.
		level = couplingTable.getAttentionLevel((double) aei.getGroup(
				"external operations called").exclude(operations)
				.size()
				/ capsules.size(), highThresh * Threshold.OUTLIER_FACTOR,
				highThresh, (short) 1);
		couplingTable.addColumnReplaceText("outgoing intensity", level,
				new String[] { "strong", "average", "weak" });
		// The ">>container" group holds the containers of the called operations. Removing the
		// entity's own capsules leaves the other capsules it reaches, counted per capsule.
		level = couplingTable.getAttentionLevel((double) aei.getGroup(
				"external operations called>>container").exclude(capsules)
				.size()
				/ capsules.size(), Threshold.SMemCap
				* Threshold.OUTLIER_FACTOR, Threshold.SMemCap, (short) 1);
		couplingTable.addColumnReplaceText("outgoing dispersion", level,
				new String[] { "very dispersed", "dispersed", "focused" });

		if (DefaultModelRepository.getModelRepository().isProcedural(alpha))
			highThresh = Threshold
					.getThreshold("ICIO_NOF_HIGH_C");
		else if (DefaultModelRepository.getModelRepository().isJava())
			highThresh = Threshold.getThreshold("ICIO_NOM_HIGH");
		else
			highThresh = (moduleName
					* Threshold.getThreshold("ICIO_NOF_HIGH_C") + className
					* Threshold.getThreshold("ICIO_NOM_HIGH"))
					/ classNumber;

		// Mirrors outgoing intensity, using the operations that call into the entity minus its own
		// operations.
		level = couplingTable.getAttentionLevel((double) aei.getGroup(
				"external caller operations").exclude(operations)
				.size()
				/ capsules.size(), highThresh * Threshold.OUTLIER_FACTOR,
				highThresh, (short) 1);
		couplingTable.addColumnReplaceText("incoming intensity", level,
				new String[] { "strong", "average", "weak" });
		level = couplingTable.getAttentionLevel((double) aei.getGroup(
				"external caller operations>>container").exclude(
				capsules).size()
				/ capsules.size(), Threshold.SMemCap
				* Threshold.OUTLIER_FACTOR, Threshold.SMemCap, (short) 1);
		couplingTable.addColumnReplaceText("incoming dispersion", level,
				new String[] { "very dispersed", "dispersed", "focused" });

		// Stays null for models that are neither object-oriented nor mixed, and the append step
		// below checks for that before adding the table.
		QualityAttributeTable inheritanceTable;
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(
				alpha)) {
			inheritanceTable = new QualityAttributeTable(aei, "Inheritance",
					viewName, visitor, 2);
			// Uses the largest child count in the class group only, with bounds 0 and FEW and mode
			// 2; the DIT column below uses the same bounds.
			level = inheritanceTable.getAttentionLevel(((Double) aei.getGroup(
					"class group").getProperty("NOCHLD").aggregate(
					"max").getValue()).doubleValue(), 0,
					Threshold.FEW, (short) 2);
			inheritanceTable
					.addColumnReplaceText("hierarchies width", level,
							new String[] { "none", "slim", "wide" });

			level = inheritanceTable.getAttentionLevel(((Double) aei.getGroup(
					"class group").getProperty("DIT")
					.aggregate("max").getValue()).doubleValue(), 0,
					Threshold.FEW, (short) 2);
			inheritanceTable.addColumnReplaceText("hierarchies depth", level,
					new String[] { "none", "shallow", "deep" });
		} else
			inheritanceTable = null;

		QualityAttributeTable cohesionTable = new QualityAttributeTable(aei, "Cohesion", viewName,
				visitor, 1);
		double lowThresh1;
		double avgThresh;

		// For Java, the cohesion bounds are the fixed constants ONE_QUARTER and ONE_THIRD rather
		// than looked-up thresholds.
		if (DefaultModelRepository.getModelRepository().isProcedural(alpha)) {
			lowThresh1 = Threshold.getThreshold("TCC_NOMOD_LOW_C");
			avgThresh = Threshold.getThreshold("TCC_NOMOD_AVG_C");
		} else if (DefaultModelRepository.getModelRepository().isJava()) {
			lowThresh1 = Threshold.ONE_QUARTER;
			avgThresh = Threshold.ONE_THIRD;
		} else {
			lowThresh1 = (className
					* Threshold.getThreshold("TCC_NOC_LOW") + moduleName
					* Threshold.getThreshold("TCC_NOMOD_LOW_C"))
					/ classNumber;
			avgThresh = (className
					* Threshold.getThreshold("TCC_NOC_AVG") + moduleName
					* Threshold.getThreshold("TCC_NOMOD_AVG_C"))
					/ classNumber;

		}

		// For Java, the measured property becomes "sum_LCC" and aei is reassigned to its class
		// group, so the cohesion level is read from that group. Every table was already built with
		// the original entity, and this reassignment must stay after all other uses of aei.
		String propertyName = "AVG_TFCC";
		if (DefaultModelRepository.getModelRepository().isJava()) {
			propertyName = "sum_LCC";
			aei = aei.getGroup("class group");
		}

		level = cohesionTable.getAttentionLevel(aei, propertyName, lowThresh1,
				avgThresh, (short) 2);
		if (DefaultModelRepository.getModelRepository().isJava())
			cohesionTable.addColumnReplaceText("common method calls", level,
					new String[] { "weak", "average", "tight" });
		else
			cohesionTable.addColumnReplaceText("common operation calls", level,
					new String[] { "weak", "average", "tight" });

		// append returns the extended HTMLString, so each result is reassigned. The order is
		// complexity, encapsulation, coupling, inheritance when present, and cohesion.
		html = html.append(complexityTable.getTable());
		html = html.append(encapsulationTable.getTable());
		html = html.append(couplingTable.getTable());
		if (inheritanceTable != null)
			html = html.append(inheritanceTable.getTable());
		return html.append(cohesionTable.getTable());
	}
}
