/*
 * Builds the detailed HTML page for a method or function flagged with Shotgun Surgery. The page
 * has two attention tables. The first links to the operations outside the method that call it. The
 * second links to the external operations it calls and to the source locations of those calls. The
 * shared introduction opens the page, the applies-to and ignore section with the impacted quality
 * concerns closes it, and horizontal lines separate the sections.
 */
package com.allenex.infusion.plugins.shotgunsurgery;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.UsagesUtil;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Content Provider for Shotgun Surgery, applied on funtions/methods.
 */
public class DetailShotgunSurgery extends AbstractContentProvider {

	private static final long serialVersionUID = 8864190463162795092L;

	public DetailShotgunSurgery() {
		// "ShotgunSurgery" is also the key obtained later by removing the spaces from "Shotgun
		// Surgery" when the impacted quality concerns are looked up.
		super("ShotgunSurgery", new String[] { "method", "function" });
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		HTMLString introduction = DesignFlawUtil
				.printFlawIntroduction(aei, "Shotgun Surgery", visitor)
				.messageInfo(
						new HTMLString("The operation has a ").append(HTMLString.bold("large number of external operations calling it"))
								.append(", and these operations are ").append(HTMLString.bold("spread over a significant number of different classes or modules"))
								.append(". As a result, the impact of a change in this method will be large and widespread."))
				.newline();

		HTMLString result = introduction.attentionTable(externalIncomingCallerOperations(aei, visitor));

		result = result.hline().messageInfo(
				new HTMLString("At the same time, the method is ").append(HTMLString.bold("calling a large number of external operations"))
						.append(". This means that the method itself is prone to change, which in turn will impact its many clients."))
				.newline();

		// By clicking on the operations that are called, you can inspect
		// how they are distributed over the system. This will reveal which of
		// these operations are actually suggesting a weak cohesiveness, and
		// whether
		// there are appropriate abstractions (which may be introduced).
		result = result.attentionTable(externalOperationsCalled(aei, visitor)).hline().append(
				DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Shotgun Surgery",
						QDIUtil.getImpactedQualityConcerns("Shotgun Surgery".replaceAll(" ", "")), visitor, aei));

		return result;
	}

	private HTMLString externalOperationsCalled(AbstractEntityInterface aei, ILinkVisitor visitor) {
		// The link covers the whole "external operations called" group, under a title naming the
		// method. The call-site lookup below uses the same group, so the list and the source view
		// refer to the same operations.
		HTMLString externalOperationCalledText = new HTMLString().link(
				new HTMLString("Inspect ").append(HTMLString.bold("External Operations Called")),
				aei.getGroup("external operations called"), null,
				"External operations called by " + aei.getName(), visitor).append(
				" to see the set of operations called by the method and how these calls are spread over the system.")
				.newline();

		// Only call sites of these four location kinds are collected. A call recorded under any
		// other kind is left out of the source view.
		ArrayList<Location.Kind> locations = new ArrayList<Location.Kind>();
		locations.add(Location.Kind.NO_RECEIVER);
		locations.add(Location.Kind.VARIABLE_RECEIVER);
		locations.add(Location.Kind.NORMAL);
		locations.add(Location.Kind.UNKNOWN_RECEIVER);

		// Locations are gathered for the same group linked above, restricted to the kinds just
		// listed, and are then handed to showSourceCode.
		List<Location> calls = UsagesUtil.getExternalCallsAndAccesses(aei,
				aei.getGroup("external operations called"), locations);

		return externalOperationCalledText
				.showSourceCode(new HTMLString("Analyze the ").append(HTMLString.bold("Source Code")), aei, calls,
						"Called external operations", visitor)
				.append(
						" to understand the exact context in which calls to methods from other classes occur.");

	}

	private HTMLString externalIncomingCallerOperations(AbstractEntityInterface aei, ILinkVisitor visitor) {
		// External callers are all incoming caller model operations minus those in the internal
		// caller operations group.
		HTMLString externalIncomingCallerOperationsText = new HTMLString().link(
				new HTMLString("Inspect ").append(HTMLString.bold("External Incoming Caller Operations")),
				aei.getGroup("incoming caller model operations").exclude(aei.getGroup("internal caller operations")),
				null,
				"External incoming caller operations of " + aei.getName(), visitor).append(
				" to see which operations are calling this method and how these callers are spread over the system.");
		return externalIncomingCallerOperationsText;
	}

}
