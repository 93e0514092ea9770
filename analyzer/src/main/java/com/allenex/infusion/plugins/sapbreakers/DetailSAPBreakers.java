/*
 * Builds the detailed HTML page for a subsystem flagged as SAP Breakers. The page opens with the
 * shared flaw introduction and a message explaining the problem. An attention table about the
 * subsystem's fan-in follows. If the subsystem also carries the Cyclic Dependencies or Unstable
 * Dependencies flag, a section linking to those pages comes next. The shared applies-to and ignore
 * section closes the page. Each stage is chained onto the HTMLString from the previous one, so the
 * order of the steps is the order of the page.
 */
package com.allenex.infusion.plugins.sapbreakers;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

public class DetailSAPBreakers extends AbstractContentProvider {
	private static final long serialVersionUID = 6052556439752328127L;

	public DetailSAPBreakers() {
		// The name "SAPBreakers" is also the key produced at the end of generateHTMLContent by
		// removing the spaces from "SAP Breakers".
		super("SAPBreakers", "subsystem");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		HTMLString result;

		HTMLString introduction = DesignFlawUtil.printFlawIntroduction(aei, "SAP Breakers", visitor)
				.messageInfo(
						new HTMLString("The subsystem is ").append(HTMLString.bold("heavily depended on")).append(
								" by other subsystems, but most of its clients ").append(HTMLString.bold("depend on concrete classes"))
								.append(". This increases the risk of client code breaking as a result of changes due to the subsystem's evolution."));

		// Build FanIn table
		HTMLString fanInText = new HTMLString();
		GroupEntity group = aei.getGroup("fanin subsystems");
		HTMLString fanIn;
		// An empty fan-in group means no other subsystem uses this one, so a plain sentence takes
		// the place of the graph link.
		if (group.size() == 0) {
			fanIn = fanInText.append("The subsystem is not used by any other subsystems.");
		}
		else {
			fanIn = fanInText.link(
					new HTMLString("Explore the ").append(HTMLString.bold("Dependencies Graph")),
					LinkActionTypes.GRAPH_VIEW, visitor, aei, group, "fanout subsystems").append(
					" to see the various dependencies which include this subsystem."
							+ " Note: in the view, you can further inspect what exactly causes a dependency, by selecting the numbers on the edges that connect subsystems.").newline();
		}
		result = introduction.attentionTable(fanIn);

		// The section header appears once if either flag is set. Each link below is then added on
		// its own, so both links appear when both flags hold.
		if (aei.getBooleanProperty("Cyclic Dependencies") || aei.getBooleanProperty("Unstable Dependencies")) {

			// intro is chained from result, so reassigning result from intro extends the fan-in
			// content instead of discarding it.
			HTMLString intro = result.hline().messageInfo(
					new HTMLString("The Subsystem ").append(HTMLString.bold("has other design flaws")).append(", that are particularly relevant in the context of this problem."
							+ " For an optimal redesign of the subsystem, please take these additional aspects into account.")).newline();

			HTMLString otherDesignFlaws = new HTMLString();
			if (aei.getBooleanProperty("Cyclic Dependencies")) {
				otherDesignFlaws = otherDesignFlaws.link(
						new HTMLString("Check why the subsystem is also involved in ").append(HTMLString.bold("Cyclic Dependencies")),
						LinkActionTypes.PAGE, visitor, aei, "CyclicDependencies").append(".").newline();
			}
			if (aei.getBooleanProperty("Unstable Dependencies")) {
				otherDesignFlaws = otherDesignFlaws.link(
						new HTMLString("Check why the subsystem also has ").append(HTMLString.bold("Unstable Dependencies")),
						LinkActionTypes.PAGE, visitor, aei, "UnstableDependencies").append(".").newline();
			}
			result = intro.attentionTable(otherDesignFlaws);
		}
		result = result.hline().append(
				DesignFlawUtil.appliesToAndIgnoreDesignFlaw("SAP Breakers",
						QDIUtil.getImpactedQualityConcerns("SAP Breakers".replaceAll(" ", "")), visitor, aei));
		return result;
	}
}
