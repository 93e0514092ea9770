/*
 * Builds the HTML detail page for a class flagged as a Schizophrenic Class. The page has an
 * interface-usage section, a section on how attributes are used by methods, an optional section
 * linking to God Class and Blob Class pages, and a closing footer. The interface section clusters
 * the class interface with SchizoClusterer and calls unusedMethods to sort the public methods by
 * where their callers live. Each part comes from the flags, groups and properties that the model
 * repository already attached to the entity.
 */
package com.allenex.commons.plugins.schizophrenicclass;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.clusters.SchizoClusterer;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.CohesionUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.Iterator;

public class DetailSchizophrenicClass extends AbstractContentProvider {

	private static final long serialVersionUID = -8383646539691018155L;

	public DetailSchizophrenicClass() {
		// "SchizophrenicClass" is the same key that is passed to
		// QDIUtil.getImpactedQualityConcerns at the end of generateHTMLContent.
		super("SchizophrenicClass", "class");
	}

	/**
	 * Every HTMLString call's return value is assigned back, so the sections appear exactly in
	 * statement order: introduction, interface message, interface bullets, cohesion message and
	 * bullets, optional related-flaw bullets, then the footer.
	 */
	public HTMLString generateHTMLContent(AbstractEntityInterface classEntity,
			ILinkVisitor linkGenerator) {
		HTMLString content = DesignFlawUtil.printFlawIntroduction(classEntity,
				"Schizophrenic Class", linkGenerator);

		String clusterName = "classes";
		String clientUnits = "methods";
		// In non-Java models the wording switches to capsules and operations. clusterName is
		// reused later in the God Class bullet.
		if (!DefaultModelRepository.getModelRepository().isJava()) {
			clusterName = "capsules";
			clientUnits = "operations";
		}

		content = content
				.messageInfo(new HTMLString("The ")
						.append(HTMLString
								.bold("public interface of the class is large and used non-cohesively"))
						.append(" by client "
								+ clientUnits
								+ " i.e., disjoint groups of client "
								+ clusterName
								+ " use disjoint fragments of the class "
								+ "interface in an exclusive fashion."));

		// The interface bullets start with the cluster listing rendered by SchizoClusterer. Each
		// following bullet is appended after it.
		HTMLString bullets = new HTMLString().append(new SchizoClusterer(classEntity).toHTML(linkGenerator)).newline();

		GroupEntity methodGroup = classEntity.getGroup("method group");

		// Only public methods are classified, because the flaw concerns the public interface.
		GroupEntity group = methodGroup.applyFilter("is public");
		// Index 0 holds public methods with no callers, index 1 those called only from inside the
		// class, and index 2 those called only by potentially derived methods, possibly also from
		// inside.
		GroupEntity[] retval = unusedMethods(classEntity, group);
		GroupEntity unusedServices = retval[0];

		if (retval[0].size() > 0) {
			bullets = bullets
					.link(new HTMLString("Browse ").append(HTMLString
							.bold("seemingly unused services ")),
							unusedServices, null,
							"Services that do not seem to be used",
							linkGenerator)
					.append(", namely public methods that don't seem to "
							+ "be used at all in the system. Consider ")
					.append(HTMLString.bold("removing them")).append(".")
					.newline();
		}

		GroupEntity localServices = retval[1];

		if (retval[1].size() > 0) {
			bullets = bullets
					.link(new HTMLString("Browse ").append(HTMLString
							.bold("seemingly local services ")),
							localServices,
							null,
							"Services that seem to only be used from whithin the class",
							linkGenerator)
					.append(", namely public methods that seem to only be "
							+ "used from inside the class. Consider ")
					.append(HTMLString.bold("making them private")).append(".")
					.newline();
		}

		if (retval[2].size() > 0) {
			bullets = bullets
					.link(new HTMLString("Browse ").append(HTMLString
							.bold("seemingly overexposed hierarchy services")),
							retval[2],
							null,
							"Services that seem to only be used from within the inheritance hierarchy",
							linkGenerator)
					.append(
							", namely public methods that seem to only be used by derived classes. "
									+ "Consider ").append(
							HTMLString.bold("making them protected")).append(
							".").newline();
		}

		// The Coupling View link is always added. Its object array holds the class entity, the
		// view name and the skin name.
		bullets = bullets
				.link(new HTMLString("Look at the ").append(HTMLString
						.bold("Coupling View")), LinkActionTypes.VISUALISATION,
						linkGenerator, new Object[] { classEntity,
								"CapsuleMap", "CouplingSkin", classEntity })
				.append(
						" to get an overview of all call-based "
								+ "dependencies between the class and external classes. ")
				.newline();

		// The Inheritance View link is offered only when the class has at least one base model
		// class or base model interface.
		if (classEntity.getGroup("base model classes").size() > 0
				|| classEntity.getGroup("base model interfaces").size() > 0)
			bullets = bullets.append("In addition, you can ").link(
					new HTMLString(" check the ").append(HTMLString
							.bold("Inheritance View")),
					LinkActionTypes.VISUALISATION, linkGenerator, new Object[] {
							classEntity, "CapsuleMap", "InheritanceSkin",
							classEntity }).append(
					" to get"
							+ " a better understanding of the "
							+ "hierarchy-specific dependencies of the class.").newline();

		bullets = bullets.showSourceCode(
				new HTMLString("Examine the ").append(HTMLString
						.bold("source code")), classEntity, linkGenerator)
				.append(" to see what makes this class so complex.");

		content = content.attentionTable(bullets).hline();

		// The cohesion bullets cover the whole method group, not only the public subset used
		// above, and are followed by the Internals View and source-code links.
		HTMLString bulletPoints = CohesionUtil.attributeCohesion(classEntity,
				linkGenerator, new HTMLString(), methodGroup)
				.link(new HTMLString("Look at the ").append(HTMLString
						.bold("Internals View")),
						LinkActionTypes.VISUALISATION, linkGenerator,
						new Object[] { classEntity, "CapsuleMap",
								"CohesionSkin", classEntity })
				.append(" to get an overview of the internal dependencies between methods and attributes.")
				.newline()
				.showSourceCode(
						new HTMLString("Examine the ").append(HTMLString
								.bold("source code")), classEntity,
						linkGenerator)
				.append(" to see what makes this class so complex.");

		content = content
				.messageInfo(
						new HTMLString("The Class ")
								.append(HTMLString.bold("is very non-cohesive,"))
								.append(
										" in terms of how class attributes "
												+ "are used by its methods."))
				.newline()
				.attentionTable(bulletPoints)
				.hline();

		// This section appears only for a God Class or Blob Class. bullets is reset first so that
		// the interface bullets are not shown twice.
		if (classEntity.getBooleanProperty("God Class")
				|| classEntity.getBooleanProperty("Blob Class")) {

			bullets = new HTMLString();

			content = content
					.messageInfo(
							new HTMLString("The Class ")
									.append(HTMLString.bold("has other design flaws"))
									.append(
											", that are particularly relevant in the context of this problem. "
													+ "For an optimal redesign of the class, please take these additional aspects into account."))
					.newline();

			if (classEntity.getBooleanProperty("Blob Class")) {
				bullets = bullets.link(
						new HTMLString("Check why the class is also a ")
								.append(HTMLString.bold("Blob Class")),
						LinkActionTypes.PAGE, linkGenerator, new Object[] {
								classEntity, "BlobClass" }).append(
						" i.e., what makes it excessively complex.")
						.newline();
			}

			if (classEntity.getBooleanProperty("God Class")) {
				bullets = bullets
						.link(
								new HTMLString("Check why the class is also a ")
										.append(HTMLString.bold("God Class")),
								LinkActionTypes.PAGE, linkGenerator,
								new Object[] { classEntity, "GodClass" })
						.append(
								" i.e., why it manipulates data from external "
										+ clusterName + ".").newline();
			}

			content = content.attentionTable(bullets).hline();

		}

		// The footer takes the impacted quality concerns looked up under the same key the
		// constructor uses.
		content = content.append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw(
				"Schizophrenic Class", QDIUtil
						.getImpactedQualityConcerns("SchizophrenicClass"),
				linkGenerator, classEntity));
		return content;
	}

	/**
	 * Returns three new groups in the order unused, local and hierarchy-only. A public method with
	 * any external caller goes into none of them. For example, callers {internal a} put the method
	 * in local, callers {derived d, internal a} put it in hierarchy-only, and callers {internal a,
	 * external x} leave it out.
	 */
	public GroupEntity[] unusedMethods(AbstractEntityInterface capsule,
			GroupEntity methods) {
		GroupEntity unused = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		GroupEntity local = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		GroupEntity overexposedProtected = new GroupEntity(
				new ArrayList<AbstractEntityInterface>());

		GroupEntity retval[] = new GroupEntity[3];

		for (Iterator iterator = methods.iterator(); iterator.hasNext();) {
			AbstractEntityInterface method = (AbstractEntityInterface) iterator.next();
			GroupEntity callers = method
					.getGroup("incoming caller model operations");
			// A caller in both internal operations and potentially derived methods is counted in
			// both intersections but excluded from the external set.
			GroupEntity callersFromInternal = callers.intersect(capsule
					.getGroup("internal operations"));
			GroupEntity callersFromPotentiallyDerived = callers
					.intersect(capsule
							.getGroup("potentially derived methods"));
			GroupEntity callersFromExternal = callers.exclude(capsule
					.getGroup("internal operations").union(
							capsule.getGroup("potentially derived methods")));

			// The checks run from strictest to loosest. A method with zero callers must be caught
			// here before the local test, which would also pass for it.
			if (callersFromExternal.size() + callersFromInternal.size()
					+ callersFromPotentiallyDerived.size() == 0)
				unused.add(method);
			else if (callersFromExternal.size()
					+ callersFromPotentiallyDerived.size() == 0)
				local.add(method);
			else if (callersFromExternal.size() == 0) {
				overexposedProtected.add(method);
			}
		}

		retval[0] = unused;
		retval[1] = local;
		retval[2] = overexposedProtected;

		return retval;
	}
}
