/*
 * Produces a short HTML summary listing the operations that a method or function duplicates within
 * the same capsule. It reads the "#DUPLICATION#" list and keeps self-duplications, plus duplicates
 * whose capsule or nested types overlap those of the reference code. It shows them as signature
 * bullets and adds Blob Operation and Shotgun Surgery details through the ShortDetail helpers.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.duplication.Duplication;
import com.allenex.duplication.DuplicationList;
import com.allenex.duplication.MethodEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class ShortDetailInternalDuplication extends ShortDetail {

    private static final long serialVersionUID = -2882239762929146038L;

    public ShortDetailInternalDuplication() {
        super("Short Detail Internal Duplication", new String[]{"method", "function"});
    }

    public HTMLString generateHTMLContent(AbstractEntityInterface element, ILinkVisitor graphVisitor) {
        HTMLString header = new HTMLString();
        String elementType = HTMLString.entityTypeName(element);
        // The capsule type is read before the duplication check, so it is used in the heading
        // whatever operations are found.
        String elementCapsuleType = HTMLString.entityTypeName(element.container());
        DuplicationList duplications = getDuplicationList(element);
        // Without a duplication list, the result is an empty fragment.
        if (duplications == null) {
            return header;
        }
        GroupEntity duplicateOperations = getDuplicatedOperations(duplications, element);
        String operationType = elementType;
        // More than one operation pluralises the element's own type, for example "method" becomes
        // "methods". Zero or one keeps the singular.
        if (duplicateOperations.size() > 1) {
            operationType = HTMLString.plural(elementType);
        }

        // The operations are shown as signature bullets under a heading naming the element type
        // and its capsule type.
        HTMLString intro =
            header.append("This " + elementType + " has duplication with the following " + operationType + " from " +
                          "the same " + elementCapsuleType + ":").entities2SignatureBullets(duplicateOperations.getElements(),
                                                                                            false, null);

        String[] otherProblems = new String[]{"Blob Operation", "Shotgun Surgery"};
        return this.appendDesignProblemsDetails(elementType, 1,
                                                this.buildDesignProblemsDetails(element, otherProblems), intro);

    }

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
     * Self-duplication entries add the element itself. Other entries compare the reference side
     * with the duplicate side, not with the element directly.
     */
    private GroupEntity getDuplicatedOperations(DuplicationList duplications, AbstractEntityInterface element) {
        GroupEntity internal = new GroupEntity(new ArrayList<AbstractEntityInterface>());
        // An empty list returns an empty group at once.
        if (duplications.size() == 0) {
            return internal.distinct();
        }
        for (int i = 0; i < duplications.size(); ++i) {
            Duplication duplication = duplications.get(i);
            // A self-duplication adds the element without unwrapping either side of the entry.
            if (duplication.isSelfDuplication()) {
                internal.add(element);
                continue;
            }
            MethodEntity duplicateMethodEntity = (MethodEntity) duplication.getDuplicateCode().getEntity();
            AbstractEntityInterface duplicateOperation = duplicateMethodEntity.getMethod();
            // The reference side is unwrapped the same way as the duplicate side, so both are
            // model operations.
            MethodEntity referenceMethodEntity = (MethodEntity) duplication.getReferenceCode().getEntity();
            AbstractEntityInterface referenceOperation = referenceMethodEntity.getMethod();

            // A duplicate is kept only when the two capsule lists overlap.
            if (isFromSameContainer(referenceOperation, duplicateOperation)) {
                internal.add(duplicateOperation);
            }
        }
        return internal.distinct();
    }

    /**
     * Builds the first list and keeps only the members also found in the second. Any survivor
     * means the two share a capsule.
     */
    private boolean isFromSameContainer(AbstractEntityInterface first, AbstractEntityInterface second) {
        List<AbstractEntityInterface> firstContainer = this.relatedCapsules(first);
        // retainAll changes only the fresh list built for this call.
        firstContainer.retainAll(this.relatedCapsules(second));
        if (firstContainer.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns just the container when it is not a class; for a class, all nested types are added.
     * Example: with the reference in A and the duplicate in A's nested class N, the first list
     * holds A and N and the second holds N, so they overlap.
     */
    private List<AbstractEntityInterface> relatedCapsules(AbstractEntityInterface entity) {
        AbstractEntityInterface entityCapsule = entity.container();
        ArrayList<AbstractEntityInterface> result = new ArrayList<AbstractEntityInterface>();
        result.add(entityCapsule);
        if (entityCapsule.hasEntityType("class")) {
            result.addAll(entityCapsule.getGroup("all nested types").getElements());
        }
        return result;
    }
}
