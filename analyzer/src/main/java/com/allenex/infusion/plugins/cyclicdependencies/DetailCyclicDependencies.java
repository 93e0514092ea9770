/*
 * Builds the HTML detail page for a subsystem with Cyclic Dependencies. It writes the flaw
 * introduction, a message, and an attention table linking to the graph view and, when any are
 * found, to the weakest dependencies. A section on Unstable Dependencies follows only when that
 * flag is set, and the shared applies-to section comes last. weakestDependencies searches the
 * subsystem's strongly connected component for pairs of subsystems joined by only a few capsules.
 */
package com.allenex.infusion.plugins.cyclicdependencies;

import com.allenex.commons.plugins.graph.util.AbstractNode;
import com.allenex.commons.plugins.graph.util.Graph;
import com.allenex.commons.plugins.graph.util.GraphUtil;
import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;

public class DetailCyclicDependencies extends AbstractContentProvider {

	private static final long serialVersionUID = -2957666540014189624L;

	public DetailCyclicDependencies() {
		super("CyclicDependencies", "subsystem");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		HTMLString result = DesignFlawUtil.printFlawIntroduction(aei, "Cyclic Dependencies", visitor)
				.messageInfo(new HTMLString("The subsystem is involved in ").append(
						HTMLString.bold("cyclic dependencies with other subsystems")).append("."
								+ " This has a negative impact on your ability to develop and maintain subsystems independently."))
				.newline()
				.attentionTable(new HTMLString()
				.link(new HTMLString("Explore the ").append(HTMLString.bold("Cyclic Dependencies Graph")), LinkActionTypes.GRAPH_VIEW,
						visitor, new Object[] { aei })
						.append(" to see the individual cycles that contain this subsystem."
								+ " Note: in the view, you can further inspect what exactly causes a dependency, by selecting"
								+ " the numbers on the edges that connect subsystems.")
								.newline()
								.append(weakestDependencies(aei, visitor)))
								.hline();
		// Only subsystems also flagged with Unstable Dependencies get this section, which links to
		// that flaw's page with the key "UnstableDependencies".
		if (aei.getBooleanProperty("Unstable Dependencies")) {
			result = result.messageInfo(new HTMLString("The subsystem is also affected by ").append(
					"Unstable Dependencies").append(". This indicates this subsystem's dependencies need to be redesigned."))
					.attentionTable(new HTMLString().link(
							new HTMLString("Inspect the ").append(HTMLString.bold("Unstable Dependencies")), 
							LinkActionTypes.PAGE, visitor, new Object[]{aei, "UnstableDependencies"})
							.append(" of this subsystem, i.e. dependencies on other subsystems that are less stable than this subsystem."
									+ " These ").append(HTMLString.bold("dependencies should be removed with priority"))
									.append(", both because they make the subsystem and its many"
											+ " clients fragile to changes, and because they contribute to the presence of cyclic dependencies."))
											.hline();
		}

		// Removing the spaces gives "CyclicDependencies", the key for the impacted quality
		// concerns.
		return result.append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Cyclic Dependencies", QDIUtil.getImpactedQualityConcerns(
				"Cyclic Dependencies".replaceAll(" ", "")), visitor, aei));
	}

	/**
	 * Returns an empty HTMLString when no weak pair is found. For each other subsystem in the
	 * component, deps collects the capsules each side uses from the other, and deps2 collects the
	 * capsules on each side that use the other. A pair is skipped when either set is empty.
	 * Otherwise, if either set has fewer than Threshold.SMemCap members, deps2 joins
	 * weakestClasses1 and deps joins weakestClasses2.
	 */
	private HTMLString weakestDependencies(AbstractEntityInterface system, ILinkVisitor visitor) {
		HTMLString result = new HTMLString();
		Node sysnode = new Node(system);
		// The graph always uses subsystem edges, matching the "subsystem" entity type this
		// provider is registered for.
		Graph graph = GraphUtil.buildGraph(system, "system", "subsystem group", "fanout subsystems");
		ArrayList<AbstractNode> conComp = graph.findStrongConnectedComponents(sysnode);
		graph.getConnectedTo(sysnode, conComp);
		GroupEntity weakestClasses1 = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		GroupEntity weakestClasses2 = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		
		// subSys1 is the subsystem under inspection, so the loop skips its own node by equals and
		// pairs it only with the other members.
		AbstractEntityInterface subSys1 = sysnode.getAbstractEntity();
		for (AbstractNode node : conComp) {
			AbstractEntityInterface subSys2 = ((Node) node).getAbstractEntity();
			if (subSys2.equals(subSys1)) {
				continue;
			}
			GroupEntity deps = subSys1.getGroup("fanout capsules").distinct().intersect(subSys2.getGroup(
					"class group").union(subSys2.getGroup("module group")));
			GroupEntity deps2 = subSys2.getGroup("fanin capsules").distinct().intersect(subSys1.getGroup(
					"class group").union(subSys1.getGroup("module group")));
			GroupEntity deps3 = subSys2.getGroup("fanout capsules").distinct().intersect(subSys1.getGroup(
					"class group").union(subSys1.getGroup("module group")));
			deps2.addAll(subSys1.getGroup("fanin capsules").distinct().intersect(subSys2.getGroup(
					"class group").union(subSys2.getGroup("module group"))));
			deps.addAll(deps3);
			if (deps.size() == 0 || deps2.size() == 0) {
				continue;
			}
			// A pair counts as weak when either side is small. For example, with SMemCap at 3, a
			// pair with 2 used capsules and 10 using capsules is collected.
			if ((deps.size() < Threshold.SMemCap) || (deps2.size() < Threshold.SMemCap)) {
				weakestClasses1.addAll(deps2);
				weakestClasses2.addAll(deps);
			}
		}
		// deps2 is never empty when added, so weakestClasses1 is non-empty exactly when at least
		// one weak pair was found. The link passes both groups, the fanout and fanin relation
		// names, the description and the title.
		if (weakestClasses1.size() > 0) {
			String description = "The displayed subsystems are the weakest dependencies in the cycle. "
					+ "Click on any entity in the left tree to filter its incoming dependencies.";
			String title = "Weakest Dependencies ";
			result = new HTMLString().link(
					new HTMLString("Inspect the ").append(HTMLString.bold(title)), LinkActionTypes.OPEN_DOUBLE_MLT_LINK, 
					visitor, new Object[]{weakestClasses1, weakestClasses2, "fanout capsules", 
					"fanin capsules", null, description, title})
					.append(" of this subsystem, as they represent good places to break the cycle.");
		}
		return result;
	}
}
