/*
 * Builds the full HTML advice page for a module flagged as God Module, in four sections: heavy use
 * of external data, excessive complexity, low cohesion, and, when present, related design flaws,
 * followed by the applies-to and ignore footer. Each section is a messageInfo paragraph followed
 * by an attentionTable of links, and content is reassigned after every call because each
 * HTMLString call's returned value is what the method keeps. The data section follows the module's
 * "function group" to its "external data accessed" and from there to the "external operations
 * accessing data", and the same groups also drive the source-code views.
 */
package com.allenex.commons.plugins.godmodule;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.CohesionUtil;
import com.allenex.infusion.plugins.util.UsagesUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;
import com.allenex.model.meta.activator.Activator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DetailGodModule extends AbstractContentProvider {
	private static final long serialVersionUID = 6970928183369447310L;

	public DetailGodModule() {
		// The first argument has the same spaced-out form that the PAGE links below use for other
		// flaw pages, such as "SchizophrenicModule".
		super("GodModule", "module");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor) {
		HTMLString content = DesignFlawUtil.printFlawIntroduction(aei,
				"God Module", linkVisitor);

		// The default suffix just ends the sentence. A quality model that is object-oriented or
		// mixed, read from the "qualityModelAlpha" preference (0.0 if unset), extends it to
		// mention accessor methods.
		String specificGodClassMessage = ".";
		double objectOrientation = Activator.getDefault().getPreferenceStore()
				.getDouble("qualityModelAlpha", 0.0);
		DefaultModelRepository qualityModel = DefaultModelRepository
				.getModelRepository();
		if (qualityModel.isObjectOrientedOrMixed(objectOrientation)) {
			specificGodClassMessage = ", directly or via accessor methods.";
		}
		content = content.messageInfo(new HTMLString("The module ").append(
				HTMLString.bold("uses a lot of data from external capsules"))
				.append(specificGodClassMessage));

		// The external data accessed by all the module's functions, deduplicated. It is the
		// right-hand side of the browse link and the target set for the usage search below.
		GroupEntity dataGroup = aei.getGroup(
				"function group").getGroup(
				"external data accessed").distinct();
		GroupEntity functions = aei.getGroup("function group");
		GroupEntity methods = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		// Collects, for each external datum, the operations that access it. One operation can
		// touch several data items, so it can be added more than once, and the distinct call
		// afterwards removes those repeats.
		for (int i = 0; i < dataGroup.size(); i++) {
			if (dataGroup
					.getElementAt(i)
					.getGroup(
							"external operations accessing data")
					.size() > 0) {
				methods.addAll(dataGroup.getElementAt(i)
						.getGroup(
								"external operations accessing data"));
			}
		}

		methods = methods.distinct();
		// The containers of the accessed data that pass either the "Data Module" or the "Data
		// Class" filter. The color filter marks them as warnings, so data capsules stand out in
		// the browse view.
		GroupEntity tipContainers = dataGroup.getPropertyAsGroup(
				"container", true).applyFilter(
				"Data Module").union(
				dataGroup.getPropertyAsGroup("container",
						true).applyFilter("Data Class"));

		content = content.newline();
		HTMLString browseExternalDataInfo = new HTMLString();
		ColorFilter colorFilter = new ColorFilter();
		colorFilter.addWarningEntities(tipContainers, 1);
		colorFilter.addInfoEntity(aei, 0);
		// Opens a two-sided view with the operations on the left and the data on the right, linked
		// through the two group names passed after them.
		browseExternalDataInfo = browseExternalDataInfo.append(new HTMLString("").link(
				new HTMLString("Browse the ").append(
						HTMLString.bold("usage of external data")),
				LinkActionTypes.OPEN_DOUBLE_MLT_LINK, linkVisitor, new Object[] {
						methods,
						dataGroup,
						"external data accessed",
						"external operations accessing data",
						colorFilter,
						"Left: " + HTMLString.groupTypeName(functions)
								+ " that access external data | Right: external data accessed by "
								+ HTMLString.groupTypeName(functions),
						"External data accessed"
				}).append(
				" to better understand what data is used, and which operations use it. Note: if a capsule that provides data is also a Data Capsule, it will be highlighted, as this is a strong indication that")
				.append(HTMLString.bold(" data and operations need to be reorganized.")))
				.newline();

		List<Location> problemEntities = new ArrayList<Location>();
		// These four receiver kinds decide which call and access locations UsagesUtil reports as
		// uses of the external data.
		ArrayList<Location.Kind> usageKinds = new ArrayList<Location.Kind>();
		usageKinds.add(Location.Kind.NO_RECEIVER);
		usageKinds.add(Location.Kind.VARIABLE_RECEIVER);
		usageKinds.add(Location.Kind.NORMAL);
		usageKinds.add(Location.Kind.UNKNOWN_RECEIVER);

		// Gathers every location where any function of the module uses the external data. The
		// combined list feeds the source-code view, so an empty result simply gives a view with no
		// marked usages.
		for (Iterator iterator = functions.iterator(); iterator.hasNext();) {
			AbstractEntityInterface function = (AbstractEntityInterface) iterator.next();
			// find occurrences
			List<Location> usedData = UsagesUtil
					.getExternalCallsAndAccesses(function, dataGroup, usageKinds);
			problemEntities.addAll(usedData);
		}

		HTMLString browseExternalData = browseExternalDataInfo.showSourceCode(new HTMLString(
				"Examine the usage of external data on the ").append(
				HTMLString.bold("source code")), aei, problemEntities,
				"Used external data", linkVisitor);

		browseExternalData = browseExternalData.append(
				" to see the usage patterns of the external data accessed.")
				.newline();
		content = content.attentionTable(browseExternalData);

		content = content.hline().messageInfo(
				new HTMLString("The module ").append(
						HTMLString.bold("is excessively large and complex, "))
						.append(
								"  due to its functions having a high cyclomatic complexity and nesting level."))
				.newline();

		HTMLString browseMostComplexFunctions = new HTMLString();
		GroupEntity overlyComplexFunctions = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		// Lowers the CYCLO threshold from 5 to 3 until at least two functions pass. For example,
		// with one function at CYCLO 6 and two at CYCLO 4, the filter at 5 keeps one function and
		// the filter at 4 keeps three, so the loop stops at 4. The loop ends once the threshold
		// reaches 2, so 3 is the lowest threshold tried.
		for (int cycloThreshold = 5; overlyComplexFunctions.size() < 2 && cycloThreshold > 2; cycloThreshold--) {
			overlyComplexFunctions = functions.applyFilter(new FilteringRule(
					"CYCLO", ">=", "function", cycloThreshold));
		}

		// If fewer than two functions pass even at CYCLO 3, the link lists all functions instead.
		if (overlyComplexFunctions.size() < 2) {
			overlyComplexFunctions = functions;
		}

		browseMostComplexFunctions = browseMostComplexFunctions.append(new HTMLString("").linkWithMetrics(
				new HTMLString("Browse the ").append(
						HTMLString.bold("top most complex functions")),
				overlyComplexFunctions,
				"CYCLO",
				linkVisitor,
				"Top Most Complex Functions",
				null,
				null).append(" of this module.")).newline();
		browseMostComplexFunctions = browseMostComplexFunctions
				.showSourceCode(
						new HTMLString("Examine the ").append(
								HTMLString.bold("source code")), aei,
						linkVisitor).append(" to see what makes this module so complex.").newline();

		content = content.attentionTable(browseMostComplexFunctions);

		content = content.hline().messageInfo(
				new HTMLString("This module ").append(
						HTMLString.bold("is very non-cohesive, ")).append(
						" in terms of how module variables are used by its functions."))
				.newline();

		// The cohesion section is built entirely by CohesionUtil from the module's functions.
		HTMLString cohesionStr = CohesionUtil.attributeCohesion(aei, linkVisitor,
				new HTMLString(), functions);
		content = content.attentionTable(cohesionStr);

		// This section is added only when at least one of the two flags is set, and each flag that
		// is set adds its own page link.
		if (aei.getBooleanProperty("Schizophrenic Module") || aei.getBooleanProperty("Blob Module")) {
			content = content
					.hline()
					.messageInfo(
							new HTMLString("The Module ")
									.append(
											HTMLString
													.bold("has other design flaws"))
									.append(
											", that are particularly relevant in the context of this problem. For an optimal redesign of the module, please take these additional aspects into account."))
					.newline();
			HTMLString referencedDesignProblems = new HTMLString();
			if (aei.getBooleanProperty("Schizophrenic Module")) {
				referencedDesignProblems = referencedDesignProblems.link(
						new HTMLString("Check why the module is also a ")
								.append(HTMLString.bold("Schizophrenic Module")),
						LinkActionTypes.PAGE, linkVisitor, new Object[] { aei,
								"SchizophrenicModule" }).append(".").newline();
			}
			if (aei.getBooleanProperty("Blob Module")) {
				referencedDesignProblems = referencedDesignProblems.link(
						new HTMLString("Check why the module is also a ")
								.append(HTMLString.bold("Blob Module")),
						LinkActionTypes.PAGE, linkVisitor, new Object[] { aei,
								"BlobModule" }).append(".").newline();
			}
			content = content.attentionTable(referencedDesignProblems);
		}

		content = content.hline();
		// The quality-concern lookup uses the flaw name with its spaces removed, "GodModule".
		content = content.append(DesignFlawUtil
				.appliesToAndIgnoreDesignFlaw(
						"God Module",
						QDIUtil.getImpactedQualityConcerns("God Module"
								.replaceAll(" ", "")), linkVisitor, aei));

		return content;
	}

}
