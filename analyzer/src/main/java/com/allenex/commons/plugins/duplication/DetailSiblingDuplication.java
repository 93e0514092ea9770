/*
 * Builds the detail page for a method flagged with sibling duplication. It reads the method's
 * "#DUPLICATION#" list and keeps the duplicated methods whose classes share a type hierarchy with
 * the method's own class. It then renders a message, a browse link over those methods, an
 * inheritance-map link and the shared design-flaw sections. getMethodsWithSiblingDuplication does
 * the filtering through areSiblings, which compares the hierarchy sets built by
 * relatedSiblingClasses. No state is kept here, so each call works only from the entity and link
 * visitor passed in.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.duplication.DuplicationList;
import com.allenex.duplication.MethodEntity;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;

public class DetailSiblingDuplication extends AbstractContentProvider {

    private static final long serialVersionUID = -3725046219824586883L;

    public DetailSiblingDuplication() {
        // Passes a name and the entity type "method" to the superclass. generateHTMLContent relies
        // on its entity belonging to a class, as its belongsTo("class") calls show.
        super("SiblingDuplication", "method");
    }

    /**
     * Two classes count as siblings when they are different and their hierarchy sets overlap.
     * Example: with C extends B and D extends B, both sets contain B, so C and D are siblings. A
     * class and its own direct base also qualify, because each set contains the base.
     */
    private static boolean areSiblings(AbstractEntityInterface entity1, AbstractEntityInterface entity2) {
        // Equal classes fall through to false, so duplication between two methods of the same
        // class is never counted here.
        if (!entity1.equals(entity2)) {
            GroupEntity entity1Relatives = relatedSiblingClasses(entity1);
            GroupEntity entity2Relatives = relatedSiblingClasses(entity2);
            // A single shared type is enough; only the size of the intersection is checked.
            if (entity1Relatives.intersect(entity2Relatives).size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The set holds every base type and every derived type, as given by the model groups, plus the
     * class itself. Adding the class itself is what lets a base/derived pair overlap even when
     * they have no third type in common.
     */
    private static GroupEntity relatedSiblingClasses(AbstractEntityInterface entity) {
        GroupEntity relatives = entity.getGroup("all base types>>is model");
        relatives = relatives.union(entity.getGroup("all derived types>>is model"));
        relatives.add(entity);
        return relatives;
    }

    public static GroupEntity getMethodsWithSiblingDuplication(DuplicationList duplications,
                                                               AbstractEntityInterface method) {
        // Starts from an empty group, so a method with no qualifying duplicates yields an empty
        // group rather than null.
        GroupEntity siblings = new GroupEntity(new ArrayList<AbstractEntityInterface>());
        // The method's class is looked up once and compared against each duplicate's class inside
        // the loop.
        AbstractEntityInterface methodClass = method.belongsTo("class");
        for (int i = 0; i < duplications.size(); i++) {
            // Each entry's duplicate side is cast to MethodEntity, and the model method is taken
            // from it.
            MethodEntity duplicateMethodEntity = (MethodEntity) duplications.get(i).getDuplicateCode().getEntity();
            AbstractEntityInterface duplicateMethod = duplicateMethodEntity.getMethod();
            // Only entities of type "method" are kept, so functions and other kinds are dropped
            // before the sibling test, which needs a class owner.
            if (duplicateMethod.getEntityType().getName().equals("method") &&
                areSiblings(duplicateMethod.belongsTo("class"), methodClass)) {
                siblings.add(duplicateMethod);
            }
        }
        // distinct collapses a method that appears in several duplication entries, for example two
        // duplicated fragments shared with the same sibling method, into one element.
        return siblings.distinct();
    }

    /**
     * Starts with the flaw introduction and returns only that when the entity has no usable
     * duplication list. Otherwise it words a singular or plural message from the sibling count and
     * builds an attention table with the browse link, the compare note and the inheritance-map
     * link. It then adds a rule line and appends the other-design-problem and applies-to/ignore
     * sections.
     */
    public HTMLString generateHTMLContent(AbstractEntityInterface entity, ILinkVisitor graphVisitor) {
        HTMLString header;
        // Test methods get the test-specific title, with "Sibling Duplication" as a second label;
        // all others get the plain title.
        if (entity.getBooleanProperty("is test")) {
            header =
                DesignFlawUtil.printFlawIntroduction(entity, "Sibling Test Code Duplication", "Sibling Duplication",
                                                     graphVisitor);
        } else {
            header = DesignFlawUtil.printFlawIntroduction(entity, "Sibling Duplication", graphVisitor);
        }
        // A missing property or a value of another type both end with the header alone, with no
        // table.
        ResultEntity duplications = entity.getProperty("#DUPLICATION#");
        if (duplications == null) {
            return header;
        }
        if (!(duplications.getValue() instanceof DuplicationList)) {
            return header;
        }
        GroupEntity type =
            getMethodsWithSiblingDuplication((DuplicationList) duplications.getValue(), entity);
        HTMLString report = new HTMLString();
        HTMLString links;
        // Exactly one sibling selects the singular wording; zero or several siblings go to the
        // plural branch.
        if (type.size() == 1) {
            header =
                header.messageInfo(new HTMLString("This method has duplication with a method from the inheritance " +
                                                  "hierarchy.")).newline();
            // The browse link covers the whole sibling group, using the SIBLING duplication type.
            // The last string is the caption naming the entity. The appended text completes the
            // sentence that follows the link.
            links =
                report.linkWithDuplication(new HTMLString("Browse the method in the hierarchy"), type, entity,
                                           HTMLString.DuplicationType.SIBLING, graphVisitor,
                                           "Method that has sibling duplication with " + entity.getName()).append(" " +
                                                                                                                  "that" +
                                                                                                                  " has duplication with " + entity.getName());
        } else {
            header =
                header.messageInfo(new HTMLString("This method has duplication with other methods from the " +
                                                  "inheritance hierarchy.")).newline();
            links =
                report.linkWithDuplication(new HTMLString("Browse the methods in the hierarchy"), type, entity,
                                           HTMLString.DuplicationType.SIBLING, graphVisitor,
                                           "Method that has sibling duplication with " + entity.getName()).append(" " +
                                                                                                                  "that " +
                                                                                                                  "have" +
                                                                                                                  " duplication with " + entity.getName());
        }
        // The table joins the browse link, the compare-button note with its image, and a
        // visualisation link. The link arguments are the class, "DerivedInheritanceMap",
        // "InheritanceSkin", the class again, and the filter "has SiblingDuplication > 0". In that
        // filter, replace removes the space from "Sibling Duplication".
        report =
            header.attentionTable(links.append(". Note: You can select any method in the tree and then click the " +
                                                "compare button (").findImage("compare_view.gif",
                                                                              "Compare").append(") in order " +
                                                                                                "to open the code " +
                                                                                                "compare window for " +
                                                                                                "a side by side " +
                                                                                                "view, highlighting " +
                                                                                                "differences between" +
                                                                                                " the two methods" +
                                                                                                ".").newline().link(
                new HTMLString("Look at the ").append(HTMLString.bold("Inheritance Map")), LinkActionTypes.VISUALISATION,
                graphVisitor,
                new Object[] {
                        entity.belongsTo("class"), "DerivedInheritanceMap", "InheritanceSkin",
                        (entity.belongsTo("class")),
                        "has " + "Sibling Duplication".replace(" ", "") + " > 0"}).append(" to get " +
                                                                                                         "an image " +
                                                                                                         "of the " +
                                                                                                         "hierarchy " +
                                                                                                         "that this " +
                                                                                                         "class " +
                                                                                                         "belongs to" +
                                                                                                         ". All " +
                                                                                                         "classes " +
                                                                                                         "that " +
                                                                                                         "contain " +
                                                                                                         "methods " +
                                                                                                         "with " +
                                                                                                         "sibling " +
                                                                                                         "duplication" +
                                                                                                         " are " +
                                                                                                         "marked on " +
                                                                                                         "the " +
                                                                                                         "map.").newline());
        // The rule line separates this method's own findings from the sections appended below.
        report = report.hline();
        // otherDesignProblems contributes nothing when none of its three flags is set. The quality
        // concerns are looked up under "SiblingDuplication", the category name with its space
        // removed by replaceAll.
        return report.append(DuplicationUtil.otherDesignProblems("Sibling Duplication", entity,
                                                                 graphVisitor)).append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Sibling Duplication",
                                                                                                                                   QDIUtil.getImpactedQualityConcerns("Sibling Duplication".replaceAll(" ",
                                                                                                                                                                                                       "")),
                                                                                                                                   graphVisitor,
                                                                                                                                   entity));
    }

}
