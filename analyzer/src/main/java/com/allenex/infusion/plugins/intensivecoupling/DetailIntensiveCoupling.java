/*
 * Builds the full HTML detail page for a method or function flagged with Intensive Coupling.
 * generateHTMLContent hands off to operationFE, which stacks several parts onto one HTMLString: an
 * introduction, an explanation box, a table of suggested links, an optional duplication box and a
 * closing applies-to/ignore section. Both operationFE and usedExternalServices create their own
 * IntensiveCoupling rule to recompute the external calls. They group those calls by container in
 * the same way the detection filter does, so the page lists the operations that triggered the
 * flag. The wording says method/class for a Java model and operation/capsule for any other model.
 */
package com.allenex.infusion.plugins.intensivecoupling;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.UsagesUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Full Detail View Provider for excessive couplings involved in an "Intensive
 * Coupling".
 */
public class DetailIntensiveCoupling extends AbstractContentProvider {

	private static final long serialVersionUID = 4350205776358640470L;

	/**
	 * Creates the Intensive Coupling detail page for methods and functions.
	 */
	public DetailIntensiveCoupling() {
		// The page key and the two entity types this provider applies to are passed to
		// AbstractContentProvider.
		super("IntensiveCoupling", new String[] { "method", "function" });
	}

	/**
	 * Explains details concerning a specific operation.
	 * 
	 * @param aei
	 *            An operation entity
	 * @param visitor
	 *            The link visitor
	 * @return HTML text.
	 */
	public HTMLString operationFE(AbstractEntityInterface aei, ILinkVisitor visitor) {
		// Every builder call's return value is assigned back to html, so each later section must
		// chain from the reassigned value or the earlier sections are lost.
		HTMLString html = DesignFlawUtil.printFlawIntroduction(aei, "Intensive Coupling", visitor);

		// Display type names of the entity and of its container, used only inside the generated
		// sentences.
		String aeiName = HTMLString.entityTypeName(aei);
		String containerName = HTMLString.entityTypeName(aei.container());

		String entityType;
		String containerType;
		// The model repository decides the vocabulary; the short detail page uses the same
		// method/class versus operation/capsule split.
		if (DefaultModelRepository.getModelRepository().isJava()) {
			entityType = "method";
			containerType = "class";
		} else {
			entityType = "operation";
			containerType = "capsule";
		}

		html = html.messageInfo(new HTMLString("The " + aeiName).append(HTMLString.bold(" calls a large number of "
				+ HTMLString.plural(entityType) + " from one or a few external " + HTMLString.plural(containerType)))
				.append(new HTMLString(". Furthermore, there is at least one external " + containerType + ", from which this " + aeiName + " is calling many different "
				+ HTMLString.plural(entityType)
				+ ". This is a sign that the provider " + containerType + " might be missing a higher-level, value-added service, that would replace several lower-level, more primitive operations."))).newline();
		
		// The suggestion starts with the link to the called services and their other callers, then
		// gets more links appended before it goes into the attention table.
		HTMLString suggestion = new HTMLString().append(usedExternalServices(aei, visitor)).newline();
		// Only entities typed "method" get the two visualisation links, so functions skip them.
		// Both links pass the container, the "CapsuleMap" key, a view key and the entity, and they
		// differ only in the view key.
		if (aei.hasEntityType("method")) {
			suggestion = suggestion
					.link(new HTMLString("Explore the ").append(HTMLString.bold("Coupling View")),
						  LinkActionTypes.VISUALISATION,
						  visitor,
						  new Object[] { aei.container(),
								  "CapsuleMap",
								  "MemberCouplingInternalOperation",
								  aei })
					.append(" to get an overview of all the external calls of this " + aeiName + ".").newline()
					.link(new HTMLString("Explore the ").append(HTMLString.bold("Internals View")),
						  LinkActionTypes.VISUALISATION,
						  visitor,
						  new Object[] { aei.container(),
								  "CapsuleMap",
								  "MemberCohesionInternal",
								  aei })
					.append(" to better understand how tightly this " + aeiName + " is connected to the rest of its " + containerName + ". In case of a weak connection to the defining " + containerName + ", you might consider ")
					.append(HTMLString.bold("moving the " + aeiName + ", or extracting a part of the " + aeiName))
					.append(" and moving that part outside the " + containerName + ".").newline();
		}
		
		// A fresh rule recomputes the external operations. The four Location kinds are passed with
		// them to UsagesUtil, and the resulting list feeds the source-code link below.
		IntensiveCoupling icRule = new IntensiveCoupling();
		ArrayList<Location.Kind> targetKinds = new ArrayList<Location.Kind>();
		targetKinds.add(Location.Kind.NO_RECEIVER);
		targetKinds.add(Location.Kind.VARIABLE_RECEIVER);
		targetKinds.add(Location.Kind.NORMAL);
		targetKinds.add(Location.Kind.UNKNOWN_RECEIVER);
		List externalCalledOperations = UsagesUtil.getExternalCallsAndAccesses(aei,
									  icRule.externalOperationsCalled(aei),
									  targetKinds);
		// The attention table wraps the whole suggestion chain: the services link, any method-only
		// links and the source-code link. A horizontal line follows.
		html = html.attentionTable(suggestion
							.showSourceCode(new HTMLString("Analyze the ").append(HTMLString.bold("Source Code")),
											aei,
											externalCalledOperations,
											"Called external operations",
											visitor)
							.append(" to see the exact context of each dependency."))
					.hline();

		// The duplication box appears only when "Significant Duplication" is true; otherwise the
		// page goes straight to the closing section.
		if (aei.getBooleanProperty("Significant Duplication")) {
			// infoBoxText is derived from html, so the later reassignment of html from it keeps
			// everything built so far.
			HTMLString infoBoxText = html.messageInfo(new HTMLString("This " + aeiName + " is affected by ")
					.append(HTMLString.bold("Code Duplication"))
					.append(". This is highly relevant especially if the duplicated fragment involves the part of the " + aeiName + " where the intensive coupling occurs. This is an additional indication that factoring out a higher-level service is necessary."));

			// Each of the three duplication flags that is set adds its own PAGE link, keyed by the
			// flag name without spaces. If none is set, the table holds an empty list.
			HTMLString infoBoxLinkList = new HTMLString();

			if (aei.getBooleanProperty("External Duplication")) {
				infoBoxLinkList = infoBoxLinkList
						.link(new HTMLString("Check why the " + aeiName + " also has ").append(HTMLString.bold("External Duplication")),
							  LinkActionTypes.PAGE,
							  visitor,
							  new Object[] { aei , "ExternalDuplication" })
						.append(".").newline();
			}

			if (aei.getBooleanProperty("Sibling Duplication")) {
				infoBoxLinkList = infoBoxLinkList
						.link(new HTMLString("Check why the " + aeiName + " also has ").append(HTMLString.bold("Sibling Duplication")),
							  LinkActionTypes.PAGE,
							  visitor,
							  new Object[] { aei , "SiblingDuplication" })
						.append(".").newline();
			}

			if (aei.getBooleanProperty("Internal Duplication")) {
				infoBoxLinkList = infoBoxLinkList
						.link(new HTMLString("Check why the " + aeiName + " also has ").append(HTMLString.bold("Internal Duplication")),
							  LinkActionTypes.PAGE,
							  visitor,
							  new Object[] { aei , "InternalDuplication" })
						.append(".").newline();
			}

			html = infoBoxText
					.attentionTable(infoBoxLinkList).hline();
		}

		// Removing the spaces turns the flaw name into the "IntensiveCoupling" key used to look up
		// impacted quality concerns.
		return html.append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Intensive Coupling",
																	   QDIUtil.getImpactedQualityConcerns("Intensive Coupling".replaceAll(" ", "")),
																	   visitor,
																	   aei));
	}

	/**
	 * Builds a link for inspecting the external services intensively called
	 * by the operation and their other callers.
	 * 
	 * @param aei
	 *            The operation entity with intensive coupling
	 * @param visitor
	 *            The link visitor
	 */
	@SuppressWarnings("unchecked")
	private HTMLString usedExternalServices(AbstractEntityInterface aei, ILinkVisitor visitor) {
		// Builds a single link that opens two trees: the callers on the left and the intensively
		// called operations on the right.
		HTMLString html = new HTMLString();

		IntensiveCoupling icRule = new IntensiveCoupling();
		// Groups the external operations by their container so each provider can be judged
		// separately.
		HashMap<AbstractEntityInterface, ArrayList<AbstractEntityInterface>> allCalledServices = icRule
				.calledOperationsGroupByContainer(aei, icRule.externalOperationsCalled(aei));
		GroupEntity calledServices = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		// Keeps only the operations of containers that supply strictly more than Threshold.SMemCap
		// of them, the same test the filter uses. For example, with a threshold of 3, a container
		// providing 4 called operations is kept and one providing exactly 3 is dropped. If no
		// container qualifies, the link is still built over an empty group.
		for (AbstractEntityInterface key: allCalledServices.keySet()) {
			if (allCalledServices.get(key).size() > Threshold.SMemCap)
				calledServices.addAll(new GroupEntity(allCalledServices.get(key)));
		}

		// The left tree is made of the distinct incoming callers of every kept operation.
		GroupEntity userOfService = calledServices.getGroup("incoming caller model operations").distinct();
		String message = "The tree to the left displays all operations calling the same operations as " + aei.getName() + ", the tree to the right displays the external services intensively called by " + aei.getName();
		ColorFilter colorFilter = new ColorFilter();
		// Registers the analysed entity with the color filter so the view can mark it.
		colorFilter.addInfoEntity(aei, 0);
		// The containers of the kept operations are used only to word the link title.
		GroupEntity calledServiceProvidersINT = calledServices.getPropertyAsGroup("container", true);
		String LHTitle = HTMLString.capitalize(HTMLString.groupTypeName(calledServiceProvidersINT)) + " with Intensively Called " + HTMLString.capitalize(HTMLString.groupTypeName(calledServices));
		// The arguments give the left group, the right group, the relation name for each side, the
		// color filter, the explanatory message and the title.
		return html
			.link(new HTMLString("Inspect the ").append(HTMLString.bold(LHTitle)),
				  LinkActionTypes.OPEN_DOUBLE_MLT_LINK, visitor, 
				  new Object[] { 
					userOfService, 
					calledServices,
					"outgoing called model operations", 
					"incoming caller model operations", 
					colorFilter,
					message,
					LHTitle
				})
			.append(" to better understand which " + HTMLString.groupTypeName(calledServices) + " are intensively called, and who else is calling them.");
	}

	/**
	 * Delegates to operationFE, the only content builder here.
	 */
	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		return operationFE(aei, visitor);
	}
}
