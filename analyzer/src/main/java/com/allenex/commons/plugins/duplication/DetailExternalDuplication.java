/*
 * Produces the HTML detail page for external duplication of a method or function. It reads the
 * duplications recorded on the entity and keeps only copies outside the entity's container, or,
 * for non-C models, outside its class's nested and base types. The wording switches between one
 * partner and several. A browse link lists the kept operations, and a note explains the compare
 * view. The page ends with other design problems and the applies-to section for the impacted
 * quality concerns.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.duplication.Duplication;
import com.allenex.duplication.DuplicationList;
import com.allenex.duplication.MethodEntity;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

import java.util.ArrayList;

public class DetailExternalDuplication extends AbstractContentProvider {

	private static final long serialVersionUID = -5087992697578765247L;

	public DetailExternalDuplication() {
		super("ExternalDuplication", new String[] { "method", "function" });
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor) {
		// Test code gets its own flaw title, with the ordinary flaw name passed as well.
		HTMLString ps = aei.getBooleanProperty("is test") ?
				DesignFlawUtil.printFlawIntroduction(aei, "External Test Code Duplication", "External Duplication",
						linkVisitor) :
				DesignFlawUtil.printFlawIntroduction(aei, "External Duplication", linkVisitor);
		HTMLString appendix;
		ResultEntity res = (ResultEntity) aei.getProperty("#DUPLICATION#");
		// Without a duplication list, only the introduction is returned.
		if (res == null) {
			return ps;
		}
		if (!(res.getValue() instanceof DuplicationList)) {
			return ps;
		}
		GroupEntity duplications = getUnrelatedOperationsWithDuplication((DuplicationList) res.getValue(), aei);
		String entityType = HTMLString.entityTypeName(aei);
		String containerType = HTMLString.entityTypeName(aei.container());
		// Either " and its hierarchy" or an empty string; it is appended to every message so the
		// text matches the wider check used for object-oriented or mixed models.
		String computedText = computeExternalTo(aei);
		// Exactly one kept operation gets singular wording that names its type and the type of its
		// container.
		if (duplications.size() == 1) {
			// One operation representing the duplication
			String duplicationEntityType = HTMLString.entityTypeName(duplications.getElementAt(0));
			String containerOfDuplicatedEntity = HTMLString.entityTypeName(duplications.getElementAt(0).container());
			ps = ps.messageInfo(
					new HTMLString("This " + entityType + " has duplication with a " + duplicationEntityType + " from an external "
							+ containerOfDuplicatedEntity + "."))
					.newline();
			appendix = new HTMLString().linkWithDuplication(
					new HTMLString(
							"Browse the " + duplicationEntityType + " external to the " + containerType + computedText),
					duplications,
					aei,
					HTMLString.DuplicationType.EXTERNAL,
					linkVisitor,
					HTMLString.capitalize(duplicationEntityType) + " external to the " + containerType + computedText
							+ " that have duplication with " + aei.getName())
					.append(" that has duplication with " + aei.getName());
		} else {
			// Several operations are named by a common kind: the plural of their shared type, or
			// of "operation" when the kinds differ.
			ps = ps.messageInfo(
					new HTMLString("This " + entityType + " has duplication with other " + HTMLString
							.plural(typesOfOperationsDuplicated(duplications)) + " external to the " + containerType
							+ computedText))
					.newline();
			appendix = new HTMLString().linkWithDuplication(
					new HTMLString("Browse the " + HTMLString
							.plural(typesOfOperationsDuplicated(duplications)) + " external to the " + containerType
							+ computedText),
					duplications,
					aei,
					HTMLString.DuplicationType.EXTERNAL,
					linkVisitor,
					HTMLString.capitalize(HTMLString
							.plural(typesOfOperationsDuplicated(duplications))) + " external to the " + containerType
							+ computedText + " that have duplication with " + aei.getName())
					.append(" that have duplication with " + aei.getName());
		}
		HTMLString noteAppendix = appendix
				.append(". Note: You can select any " + entityType + " in the tree and then click the compare button (")
				.findImage("compare_view.gif", "Compare")
				.append(
						") in order to open the code compare window for a side by side view, highlighting differences between the two ");
		HTMLString remainingAppendix;
		// Java models call the compared items methods, and other models call them operations.
		if (DefaultModelRepository.getModelRepository().isJava()) {
			remainingAppendix = noteAppendix.append("methods.");
		} else {
			remainingAppendix = noteAppendix.append("operations.");
		}
		ps = ps.attentionTable(remainingAppendix).hline();
		// Spaces are stripped, so the quality-concern lookup uses the key "ExternalDuplication".
		java.util.List<String> impactedQualityConcerns = QDIUtil.getImpactedQualityConcerns("External Duplication".replaceAll(" ", ""));
		ps = ps.append(DuplicationUtil.otherDesignProblems("External Duplication", aei, linkVisitor)).append(DesignFlawUtil
				.appliesToAndIgnoreDesignFlaw("External Duplication", impactedQualityConcerns, linkVisitor, aei));
		return ps;
	}

	/**
	 * Compares each element's type name with the first one and returns "operation" at the first
	 * difference; two methods give "method", while a method and a function give "operation". The
	 * group must have at least one element.
	 */
	private String typesOfOperationsDuplicated(GroupEntity duplicatedOperations) {
		String first = HTMLString.entityTypeName(duplicatedOperations.getElementAt(0));
		for (AbstractEntityInterface aei : duplicatedOperations) {
			String current = HTMLString.entityTypeName(aei);
			if (current.compareTo(first) != 0) {
				return "operation"; // One unique method duplicated with different
				// things
			}
		}
		return first;
	}

	private String computeExternalTo(AbstractEntityInterface originalEntity) {
		Activator a = Activator.getDefault();
		// The alpha preference, 0.0 by default, decides whether the model counts as
		// object-oriented or mixed, and only then does the text mention the hierarchy.
		double alphaValue = a.getPreferenceStore().getDouble("qualityModelAlpha", 0.0);
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alphaValue)) {
			return " and its hierarchy";
		}
		return "";
	}

	/**
	 * C models use only the container comparison; every other model goes through the
	 * hierarchy-aware check.
	 */
	public GroupEntity getUnrelatedOperationsWithDuplication(DuplicationList list,
			AbstractEntityInterface aei) {
		if (DefaultModelRepository.getModelRepository().isC()) {
			return computeProcedural(list, aei);
		}
		return computeOO(list, aei);
	}

	/**
	 * Keeps each duplicate whose container is not equal to the entity's container; distinct
	 * collapses a partner that is listed in several duplications.
	 */
	private GroupEntity computeProcedural(DuplicationList list, AbstractEntityInterface aei) {
		GroupEntity operations = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		AbstractEntity c = (AbstractEntity) aei.getProperty("container").getValue();

		for (int i = 0; i < list.size(); i++) {
			Duplication duplication = list.get(i);

			AbstractEntityInterface entity = ((MethodEntity) duplication.getDuplicateCode().getEntity()).getMethod();
			AbstractEntity duplicateContainer = (AbstractEntity) entity.getProperty("container").getValue();
			if (!duplicateContainer.equals(c)) {
				operations.add(entity);
			}
		}
		return operations.distinct();
	}

	private GroupEntity computeOO(DuplicationList list, AbstractEntityInterface aei) {
		GroupEntity operations = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		AbstractEntity c = (AbstractEntity) aei.getProperty("container").getValue();

		// create scope that checks if duplication is truly external
		GroupEntity scope = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		if (aei.getEntityType().getName().equals("function")) {
			// AEI is a function: the scope is only its container
			scope.add(c);
		} else {
			// AEI is a method
			// Rules: Duplication is NOT external-to if one of following is true:
			// 1. any of the internal types
			// 2. the class and all of its base types
			// 3. the class itself
			scope = c.getGroup("all nested types").union(c.getGroup("all base types>>is model")).union(c);
		}

		for (int i = 0; i < list.size(); i++) {
			Duplication duplication = list.get(i);

			AbstractEntityInterface entity = ((MethodEntity) duplication.getDuplicateCode().getEntity()).getMethod();
			AbstractEntity duplicateContainer = (AbstractEntity) entity.getProperty("container").getValue();
			// This is a reference comparison: a duplicate in the very same container object is
			// skipped.
			if (duplicateContainer != c) {
				// verify duplication is truly external (not within hierarchy)
				if (entity.getEntityType().getName().equals("function")) {
					operations.add(entity);
				} else {
					// The partner's class is expanded the same way as the scope, and any shared
					// element means the two are related. For example, methods in sibling classes B
					// and C that both have model class A among their bases share A and are left
					// out, while methods in classes with no shared member are kept.
					GroupEntity duplicatedContainerGroup = duplicateContainer.getGroup("all nested types")
							.union(duplicateContainer.getGroup("all base types>>is model")).union(duplicateContainer);

					GroupEntity intersection = scope.intersect(duplicatedContainerGroup);
					if (intersection.size() == 0) {
						operations.add(entity);
					}
				}
			}
		}

		return operations.distinct();
	}
}
