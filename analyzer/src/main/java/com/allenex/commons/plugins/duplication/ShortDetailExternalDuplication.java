/*
 * Produces a short HTML summary of a method's or function's duplication with code outside its own
 * capsule. It reads the "#DUPLICATION#" list and keeps the duplicated operations that
 * getUnrelatedOperationsWithDuplication counts as external. It then words a heading from their
 * types, lists them grouped by container, and adds Blob Operation and Shotgun Surgery details
 * through the ShortDetail helpers. The external test depends on the model: for a C model only the
 * direct containers are compared, otherwise hierarchy sets of nested types, base types and the
 * container itself are compared.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.duplication.DuplicationList;
import com.allenex.duplication.MethodEntity;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.Iterator;

public class ShortDetailExternalDuplication extends ShortDetail {

    private static final long serialVersionUID = -6275736760783727458L;

    public ShortDetailExternalDuplication() {
        super("Short Detail External Duplication", new String[]{"method", "function"});
    }

    /**
     * Returns an empty fragment when the element has no duplication list. Otherwise it builds the
     * heading, the grouped bullets and the design-problem details, in that order.
     */
    public HTMLString generateHTMLContent(AbstractEntityInterface element, ILinkVisitor graphVisitor) {
        HTMLString header = new HTMLString();
        String elementType = HTMLString.entityTypeName(element);
        DuplicationList duplications = getDuplicationList(element);
        if (duplications == null) {
            return header;
        }
        GroupEntity duplicateOperations = this.getUnrelatedOperationsWithDuplication(duplications, element);
        // With a single duplicate, the heading names that operation's exact type and its
        // container's type. Any other count goes to the plural branch.
        if (duplicateOperations.size() == 1) {
            String operationType = HTMLString.entityTypeName(duplicateOperations.getElementAt(0));
            String operationCapsuleType = HTMLString.entityTypeName(duplicateOperations.getElementAt(0).container());
            header = header.append("This " + elementType + " has duplication with the following " + operationType +
                                   " from another (external) " + operationCapsuleType + ":");
        } else {
            // typesOfElements gives the common type name, or the fallback when types differ, and
            // the result is then pluralised. Example: two methods give "methods", while a method
            // plus a function give "operations".
            String operationType = HTMLString.plural(this.typesOfElements(duplicateOperations,
                                                                          "operation"));
            // The container types are judged on the group of the duplicates' containers, falling
            // back to "capsule" when those types differ.
            String operationCapsulesType = HTMLString.plural(this.typesOfElements(duplicateOperations.getPropertyAsGroup("container",
                                                                                                                         true),
                                                                                  "capsule"));
            header = header.append("This " + elementType + " has duplication with the following " + operationType +
                                   " from other (external) " + operationCapsulesType + ":");
        }
        // The bullets are grouped by container, with "capsule" and "operation group" passed as the
        // labels to the ShortDetail helper.
        HTMLString intro =
            header.strings2Bullets(this.categorizeBasedOnContainer(duplicateOperations, "capsule", "operation group",
                                                                   true));


        // Both flaw names go to buildDesignProblemsDetails, and the result is appended after the
        // bullet list.
        String[] otherProblems = new String[]{"Blob Operation", "Shotgun Surgery"};
        return this.appendDesignProblemsDetails(elementType, 1,
                                                this.buildDesignProblemsDetails(element, otherProblems), intro);

    }

    /**
     * Takes the first element's type name as the baseline and returns it when every element
     * matches. The first mismatch returns defaultType at once. It reads element 0, so it expects a
     * nonempty group.
     */
    private String typesOfElements(GroupEntity group, String defaultType) {
        String baseType = HTMLString.entityTypeName(group.getElementAt(0));
        Iterator iterator = group.iterator();
        while (iterator.hasNext()) {
            if (HTMLString.entityTypeName((AbstractEntityInterface) iterator.next()).compareTo(baseType) == 0) {
                continue;
            }
            return defaultType;
        }
        return baseType;
    }

    /**
     * Returns null both when the property is absent and when it holds some other type; the caller
     * treats both cases alike.
     */
    private DuplicationList getDuplicationList(AbstractEntityInterface entity) {
        ResultEntity duplicationProperty = entity.getProperty("#DUPLICATION#");
        if (duplicationProperty == null) {
            return null;
        }
        if (!(duplicationProperty.getValue() instanceof DuplicationList)) {
            return null;
        }
        DuplicationList duplications = (DuplicationList) duplicationProperty.getValue();
        return duplications;
    }

    /**
     * Dispatches on the model kind: a C model uses the container-only rule, and any other model
     * uses the hierarchy rule.
     */
    public GroupEntity getUnrelatedOperationsWithDuplication(DuplicationList duplications,
                                                             AbstractEntityInterface element) {
        if (DefaultModelRepository.getModelRepository().isC()) {
            return this.computeProcedural(duplications, element);
        }
        return this.computeOO(duplications, element);
    }

    /**
     * In the procedural rule, an operation is external exactly when its container is not equal to
     * the element's container.
     */
    private GroupEntity computeProcedural(DuplicationList duplications, AbstractEntityInterface element) {
        GroupEntity external = new GroupEntity(new ArrayList<AbstractEntityInterface>());
        AbstractEntity elementCapsule =
            (AbstractEntity) element.getProperty("container").getValue();
        for (int i = 0; i < duplications.size(); ++i) {
            MethodEntity duplicateMethodEntity = (MethodEntity) duplications.get(i).getDuplicateCode().getEntity();
            AbstractEntityInterface duplicateOperation = duplicateMethodEntity.getMethod();
            AbstractEntity operationCapsule =
                (AbstractEntity) duplicateOperation.getProperty("container").getValue();
            // Same-capsule duplicates are skipped; the distinct call at the end collapses
            // operations met more than once.
            if (operationCapsule.equals(elementCapsule)) {
                continue;
            }
            external.add(duplicateOperation);
        }
        return external.distinct();
    }

    /**
     * In the object-oriented rule, a duplicate counts as external only when its container's
     * hierarchy set shares nothing with the element's set.
     */
    private GroupEntity computeOO(DuplicationList duplications, AbstractEntityInterface element) {
        GroupEntity external = new GroupEntity(new ArrayList<AbstractEntityInterface>());
        AbstractEntity elementContainer =
            (AbstractEntity) element.getProperty("container").getValue();
        // For a function, the relatives are just its container. For a method, they are the
        // container's nested types, its base types and the container itself.
        GroupEntity elementRelatives = new GroupEntity(new ArrayList<AbstractEntityInterface>());
        if (element.getEntityType().getName().equals("function")) {
            elementRelatives.add(elementContainer);
        } else {
            elementRelatives =
                    elementContainer.getGroup("all nested types").union(elementContainer.getGroup("all base types>>is " +
                                                                                                 "model")).union(elementContainer);
        }
        // Each entry's duplicate side is unwrapped from its MethodEntity and tested against the
        // element's relatives.
        for (int i = 0; i < duplications.size(); ++i) {
            MethodEntity duplicateMethodEntity = (MethodEntity) duplications.get(i).getDuplicateCode().getEntity();
            AbstractEntityInterface duplicateOperation = duplicateMethodEntity.getMethod();
            AbstractEntity duplicateContainer =
                (AbstractEntity) duplicateOperation.getProperty("container").getValue();

            // The containers are compared by reference here; a duplicate in the element's own
            // container never counts.
            if (duplicateContainer == elementContainer) {
                continue;
            }
            // A duplicated function in a different container is external without any hierarchy
            // check.
            if (duplicateOperation.getEntityType().getName().equals("function")) {
                external.add(duplicateOperation);
                continue;
            }

            // Built per duplicate from nested types, base types and the container itself; derived
            // types are not included.
            GroupEntity duplicateRelatives =
                duplicateContainer.getGroup("all nested types").union(duplicateContainer.getGroup("all base types" +
                                                                                                  ">>is model")).union(duplicateContainer);

            // Example: the element is in C and the duplicate is in D, where both extend B. Both
            // sets contain B, so D's method is left out. A duplicate in a nested class of the
            // element's class is also left out, because that class appears in both sets.
            if (elementRelatives.intersect(duplicateRelatives).size() == 0) {
                external.add(duplicateOperation);
            }
        }
        // distinct keeps each external operation once, even when it appears in several duplication
        // entries.
        return external.distinct();
    }
}
