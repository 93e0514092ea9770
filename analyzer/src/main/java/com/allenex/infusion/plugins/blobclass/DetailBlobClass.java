/*
 * Builds the HTML detail page for a class flagged as a Blob Class. generateHTMLContent chains four
 * sections onto the shared flaw introduction: size and complexity, cohesion, related flaws, and
 * the quality concerns the flaw affects. Each section comes from a private helper that returns its
 * own HTMLString. The cohesion helper scans the class's attributes and methods, and it adds a link
 * only for the lists that turn out non-empty.
 */
package com.allenex.infusion.plugins.blobclass;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.Iterator;

public class DetailBlobClass extends AbstractContentProvider {

    private static final long serialVersionUID = -2957666540014189624L;


    public DetailBlobClass(){
        // The id "BlobClass" is the same space-free form of the flaw name that generateHTMLContent
        // passes to QDIUtil, and "class" is the entity kind the provider is declared for.
        super("BlobClass", "class");
    }


    @Override
    public HTMLString generateHTMLContent(AbstractEntityInterface entity, ILinkVisitor visitor) {

        // The sections always appear in this order. The separator before the quality-concern
        // footer is added inside otherDesignProblems, so no extra line shows when the class has no
        // related flaw. The lookup key is built by removing spaces, so "Blob Class" becomes
        // "BlobClass".
        return DesignFlawUtil.printFlawIntroduction(entity, "Blob Class", visitor)
                .append(excessivlyLargeAndComplex(entity, visitor))
                .hline()
                .append(nonCohesive(entity, visitor))
                .hline()
                .append(otherDesignProblems(entity, visitor))
                .append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Blob Class",
                        QDIUtil.getImpactedQualityConcerns("Blob Class".replaceAll(" ","")), visitor, entity));
    }


    /**
     * Returns an empty HTMLString unless the class also has the "God Class" boolean property set.
     * In that case it returns a note, then a PAGE link to the "GodClass" page of the same entity,
     * then a horizontal line.
     */
    private HTMLString otherDesignProblems(AbstractEntityInterface targetModelElement, ILinkVisitor visitor) {
        HTMLString str = new HTMLString();

        if (targetModelElement.getBooleanProperty("God Class")) {

            // The type name is reused in every sentence, so the wording follows the entity's kind.
            String type = HTMLString.entityTypeName(targetModelElement);

            // The closing phrase says "classes" or "capsules" depending on whether the loaded
            // model repository reports a Java model.
            str = str.messageInfo(new HTMLString("The " + type + " ")
                    .append(HTMLString.bold("has other design flaws")
                    .append(", that are particularly relevant in the context of this problem. "
                            + "For an optimal redesign of the " + type + ", please take these additional aspects into account.")))
                    .newline()
                    .attentionTable(new HTMLString()
                            .link(
                                    new HTMLString("Check why the " + type + " is also a ").append(HTMLString.bold("God Class")),
                                    LinkActionTypes.PAGE,
                                    visitor,
                                    new Object[]{
                                            targetModelElement,
                                            "GodClass"
                                    })
                            .append(" i.e., why it manipulates directly data from external " + (DefaultModelRepository.getModelRepository().isJava() ? "classes" : "capsules") + "."));

            return str.hline();
        }

        return str;
    }


    /**
     * Builds the cohesion section as a fixed summary plus an attention table. The table's first
     * links depend on the two scans below, and the Internals View and source-code links are always
     * appended last.
     */
    private HTMLString nonCohesive(AbstractEntityInterface targetModelElement, ILinkVisitor visitor) {
        HTMLString str = new HTMLString();

		/* Summary */
        str = str
                .messageInfo(new HTMLString("The class is ").append(HTMLString.bold("very non-cohesive")).append(", in terms of how class attributes are used by its methods."))
                .newline();

        HTMLString details = new HTMLString();

        // Both buckets are filled by one pass over "regular attributes". Each attribute lands in
        // at most one bucket, or in neither.
        GroupEntity unusedAttributes = new GroupEntity(new ArrayList());
        GroupEntity temporaryAttributes = new GroupEntity(new ArrayList());

        for (Iterator iterator = targetModelElement.getGroup("regular attributes").iterator(); iterator.hasNext();) {
            AbstractEntityInterface attribute = (AbstractEntityInterface) iterator.next();
            // These are the operations that access this attribute. Their count and whether they
            // belong to this class decide the bucket.
            GroupEntity users = attribute.getGroup("incoming accessing model operations");

			/* Attribute not used */
            if (users.size() == 0) {
                unusedAttributes.add(attribute);

				/* Attribute used by only one internal method and by no external method.
				 * Attribute could be transformed into method parameter or local variable.
				 * I.e. this is a temporary field.
				 */
            } else if (users.size() == 1 && (users.intersect(targetModelElement.getGroup("internal operations")).size() != 0)) {
                // For example, an attribute used by one method of this class lands here. An
                // attribute used by one method of another class fails the intersection, and one
                // used by two methods fails the size test, so neither is collected.
                temporaryAttributes.add(attribute);
            }

        }

        // Each link is added only when its list is non-empty. A class with no findings therefore
        // shows just the summary, the Internals View link and the source link.
        if (unusedAttributes.size() > 0) {
            details = details
                    .link(new HTMLString("Inspect the ").append(HTMLString.bold("Unused Attributes")), unusedAttributes,
                            null, "Data that doesn't seem to be used anywhere in the system", visitor)
                    .append(" of this class, i.e. attributes that don't seem to be used anywhere in the system, to see whether they ")
                    .append(HTMLString.bold("can be removed")).append(".").newline();
        }


        if (temporaryAttributes.size() > 0){
            String orientation = "The left tree displays methods that access certain attributes exclusively, the right tree displays the accessed attributes";
            String title = "Temporary Fields";

            // The double-tree link receives, in order: the operations that use the temporary
            // attributes; the attributes themselves; the two group names that connect them in each
            // direction ("internal data accessed" goes from an operation to its data, and
            // "incoming accessing model operations" goes from data to its users); a null entry;
            // the orientation text; and the title.
            details = details.link(new HTMLString("Inspect the ").append(HTMLString.bold(title)),
                            LinkActionTypes.OPEN_DOUBLE_MLT_LINK,
                            visitor,
                            new Object[] {
                                    temporaryAttributes.getGroup("incoming accessing model operations"),
                                    temporaryAttributes,
                                    "internal data accessed",
                                    "incoming accessing model operations",
                                    null,
                                    orientation,
                                    title
                            })
                    .append(" of this class, i.e. attributes that are accessed by a single method of the class, to see whether they ")
                    .append(HTMLString.bold("can be transformed into local variables")).append(".").newline();
        }


        // This second scan collects every method in "regular methods" whose "internal data
        // accessed" group is empty, meaning it touches no attribute of this class.
        GroupEntity internalOperations = targetModelElement.getGroup("regular methods");
        GroupEntity useLessMethods = new GroupEntity(new ArrayList());

        for (Iterator iterator = internalOperations.iterator(); iterator.hasNext();) {
            AbstractEntityInterface selectedOperation = (AbstractEntityInterface) iterator.next();
            GroupEntity accessedData = selectedOperation.getGroup("internal data accessed");
            if (accessedData.size() == 0) {
                useLessMethods.add(selectedOperation);
            }
        }

        if (useLessMethods.size() > 0) {
            details = details.link(
                    new HTMLString("Inspect ").append(HTMLString.bold("Methods that don't Use Local Class Data")),
                    useLessMethods,
                    null,
                    "Methods that do not depend on the data of the class.",
                    visitor).append(", as this is an important contributor to low class cohesion.").newline();
        }


        /* Visuals */
        HTMLString msg = details
                .link(new HTMLString("Explore the ").append(HTMLString.bold("Internals View")),
                        LinkActionTypes.VISUALISATION,
                        visitor,
                        new Object[] {
                                targetModelElement,
                                "CapsuleMap",
                                "CohesionSkin",
                                targetModelElement
                        })
                .append(" to get an overview of the internal dependencies between methods and attributes.").newline()
                .showSourceCode(new HTMLString("Examine the ").append(HTMLString.bold("Source Code")), targetModelElement, visitor)
                .append(" to understand the exact context in which the dependencies between methods and data occur.");


        // The summary stays outside the attention table, and all the links go inside it.
        return str.attentionTable(msg);
    }


    /**
     * Unlike the cohesion section, this section adds its three links without any condition. The
     * Blob Operations link lists the members of "method group" that pass the "Blob Operation"
     * filter and uses the class name in its title.
     */
    private HTMLString excessivlyLargeAndComplex(AbstractEntityInterface targetModelElement, ILinkVisitor visitor) {

        /* Summary */
        HTMLString str = new HTMLString()
                .messageInfo(new HTMLString("The class is ").append(HTMLString.bold("excessively large and complex"))
                        .append(", due to its methods having a high cyclomatic complexity and nesting level."))
                .newline();

        /* Visuals */
        HTMLString msg = new HTMLString()
                .link(new HTMLString("Inspect the ").append(HTMLString.bold("Blob Operations")),
                        targetModelElement.getGroup("method group").applyFilter("Blob Operation"),
                        null,
                        "Group of Blob Operations in " + targetModelElement.getName(), visitor)
                .append(" of this class, as refactoring these is essential to solving the Blob Class problem.")
                .newline()
                .link(new HTMLString("Explore the ").append(HTMLString.bold("Internals View")),
                        LinkActionTypes.VISUALISATION,
                        visitor,
                        new Object[] {
                                targetModelElement,
                                "CapsuleMap",
                                "CohesionSkin",
                                targetModelElement
                        })
                .append(" to spot the most complex methods of the class.")
                .newline()
                .showSourceCode(new HTMLString("Examine the ").append(HTMLString.bold("Source Code")), targetModelElement, visitor)
                .append(" to see what makes this class so complex.");


        return str.attentionTable(msg);
    }
}
