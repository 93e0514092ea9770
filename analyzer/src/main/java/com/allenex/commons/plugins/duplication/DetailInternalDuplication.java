/*
 * Produces the HTML detail page for internal duplication of a method or function. From the
 * duplications recorded on the entity, it keeps self-duplications and copies whose container,
 * counting nested types, overlaps with that of the reference code. It then writes a singular or
 * plural message with a browse link and a compare-view note. The page closes with other design
 * problems and the applies-to section for the impacted quality concerns.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.duplication.Duplication;
import com.allenex.duplication.DuplicationList;
import com.allenex.duplication.MethodEntity;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class DetailInternalDuplication extends AbstractContentProvider {

	private static final long serialVersionUID = -3725046219824586883L;

	public DetailInternalDuplication() {
		super("InternalDuplication", new String[] { "method", "function" });
	}

	/**
	 * True when the two containment lists overlap. group1 is a fresh list from relatedCapsules, so
	 * retainAll narrows only that local copy. For example, a method of Outer and a method of its
	 * nested Inner share Inner.
	 */
	private boolean isFromSameContainer(AbstractEntityInterface ae1, AbstractEntityInterface ae2) {
		List<AbstractEntityInterface> group1 = relatedCapsules(ae1);
		List<AbstractEntityInterface> group2 = relatedCapsules(ae2);

		group1.retainAll(group2);
		if (group1.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the container, plus all nested types when the container is a class; any other
	 * container yields a list with just itself.
	 */
	private List<AbstractEntityInterface> relatedCapsules(AbstractEntityInterface entity) {
		AbstractEntityInterface container = entity.container();
		List<AbstractEntityInterface> list = new ArrayList<AbstractEntityInterface>();

		list.add(container);
		if (container.hasEntityType("class")) {
			list.addAll(container.getGroup("all nested types").getElements());
		}
		return list;
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor) {
		HTMLString ps = aei.getBooleanProperty("is test") ?
				DesignFlawUtil.printFlawIntroduction(aei, "Internal Test Code Duplication", "Internal Duplication",
						linkVisitor) :
				DesignFlawUtil.printFlawIntroduction(aei, "Internal Duplication", linkVisitor);
		HTMLString appendix;
		ResultEntity res = (ResultEntity) aei.getProperty("#DUPLICATION#");
		// Without a duplication list, only the introduction is returned.
		if (res == null) {
			return ps;
		}
		if (!(res.getValue() instanceof DuplicationList)) {
			return ps;
		}
		GroupEntity duplicatedOperations = getDuplicatedOperations((DuplicationList) res.getValue(), aei);
		String entityType = HTMLString.entityTypeName(aei);
		String containerType = HTMLString.entityTypeName(aei.container());

		// A single operation gets singular wording naming that operation's type; any other count
		// uses the plural of the entity's own type.
		if (duplicatedOperations.size() == 1) {
			// One operation representing the duplication
			String duplicationEntityType = HTMLString.entityTypeName(duplicatedOperations.getElementAt(0));
			ps = ps.messageInfo(
					new HTMLString("This " + entityType + " has duplication with a " + duplicationEntityType + " from its "
							+ containerType + "."))
					.newline();
			appendix = new HTMLString().linkWithDuplication(
					new HTMLString("Browse the " + duplicationEntityType + " from this " + containerType),
					duplicatedOperations,
					aei,
					HTMLString.DuplicationType.INTERNAL,
					linkVisitor,
					HTMLString.capitalize(duplicationEntityType) + " from " + aei.container()
							.getName() + " that has duplication with " + aei.getName())
					.append(" that has duplication with " + aei.getName());
		} else {
			ps = ps.messageInfo(
					new HTMLString("This " + entityType + " has duplication with other " + HTMLString
							.plural(entityType) + " from its " + containerType + "."))
					.newline();
			appendix = new HTMLString().linkWithDuplication(
					new HTMLString(
							"Browse the " + HTMLString.plural(entityType) + " from this " + containerType),
					duplicatedOperations,
					aei,
					HTMLString.DuplicationType.INTERNAL,
					linkVisitor,
					HTMLString
							.capitalize(HTMLString
									.plural(entityType)) + " from " + aei.container()
											.getName() + " that have duplication with "
									+ aei.getName())
					.append(" that have duplication with " + aei.getName());
		}
		HTMLString remainingAppendix = appendix
				.append(". Note: You can select any " + entityType + " in the tree and then click the compare button (")
				.findImage("compare_view.gif", "Compare")
				.append(
						") in order to open the code compare window for a side by side view, highlighting differences between the two "
								+ HTMLString
										.plural(entityType) + ".");
		ps = ps.attentionTable(remainingAppendix).hline();
		// Spaces are stripped, so the quality-concern lookup uses the key "InternalDuplication".
		List<String> impactedQualityConcerns = QDIUtil.getImpactedQualityConcerns("Internal Duplication".replaceAll(" ", ""));
		ps = ps.append(DuplicationUtil.otherDesignProblems("Internal Duplication", aei, linkVisitor)).append(DesignFlawUtil
				.appliesToAndIgnoreDesignFlaw("Internal Duplication", impactedQualityConcerns, linkVisitor, aei));
		return ps;
	}

	/**
	 * A self-duplication adds the entity itself. Otherwise the duplicate is kept when it and the
	 * reference code pass isFromSameContainer. distinct then collapses repeats, so three clones
	 * with one partner count once, which is what selects the singular wording.
	 */
	private GroupEntity getDuplicatedOperations(DuplicationList list, AbstractEntityInterface aei) {
		GroupEntity operations = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				Duplication duplication = list.get(i);
				if (duplication.isSelfDuplication()) {
					operations.add(aei);
				} else {
					AbstractEntityInterface entity = ((MethodEntity) duplication.getDuplicateCode().getEntity()).getMethod();
					AbstractEntityInterface refEntity = ((MethodEntity) duplication.getReferenceCode()
							.getEntity()).getMethod();
					boolean isFromSameContainer = isFromSameContainer(refEntity, entity);
					if (isFromSameContainer) {
						operations.add(entity);
					}
				}
			}
		}
		return operations.distinct();
	}

}
