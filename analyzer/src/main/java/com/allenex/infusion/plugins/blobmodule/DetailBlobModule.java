/*
 * Builds the HTML detail page for a module flagged as a Blob Module. It follows the same chain as
 * the class page: an introduction, then size and complexity, then cohesion, then related flaws,
 * then quality concerns. Module variables and functions take the place of attributes and methods,
 * and the page has no Internals View link. The cohesion helper sorts variables into unused and
 * single-user buckets and collects functions that touch no module data.
 */
package com.allenex.infusion.plugins.blobmodule;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.Iterator;

public class DetailBlobModule extends AbstractContentProvider {

    private static final long serialVersionUID = 814828336394930850L;


    public DetailBlobModule(){
        // The id "BlobModule" matches the space-free flaw name used for the QDIUtil lookup, and
        // "module" is the entity kind the provider is declared for.
        super("BlobModule", "module");
    }


    @Override
    public HTMLString generateHTMLContent(AbstractEntityInterface entity, ILinkVisitor visitor){

        // A separator is always appended after otherDesignProblems, so one shows even when that
        // section is empty. "Blob Module" with its spaces removed becomes the "BlobModule" key for
        // the quality-concern lookup.
        return DesignFlawUtil.printFlawIntroduction(entity, "Blob Module", visitor)
                .append(excessivlyLargeAndComplex(entity, visitor))
                .hline()
                .append(nonCohesive(entity, visitor))
                .hline()
                .append(otherDesignProblems(entity, visitor))
                .hline()
                .append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Blob Module",
                        QDIUtil.getImpactedQualityConcerns("Blob Module".replaceAll(" ","")), visitor, entity));
    }


    /**
     * Returns an empty HTMLString unless the "God Module" boolean property is set. When it is set,
     * it returns a note and a PAGE link to the "GodModule" page of the same entity, without a
     * trailing separator.
     */
    private HTMLString otherDesignProblems(AbstractEntityInterface targetModelElement, ILinkVisitor visitor) {
        HTMLString str = new HTMLString();

        if (targetModelElement.getBooleanProperty("God Module")) {

            String type = HTMLString.entityTypeName(targetModelElement);

            str = str.messageInfo(new HTMLString("The " + type)
                    .append(
                            HTMLString.bold(" has other design flaws")
                    .append(", that are particularly relevant in the context of this problem. "
                            + "For an optimal redesign of the "
                            + type
                            + ", please take these additional aspects into account."))
            )
                    .newline()
                    .attentionTable(new HTMLString()
                            .link(
                                    new HTMLString("Check why the " + type + " is also a ").append(HTMLString.bold("God Module")),
                                    LinkActionTypes.PAGE,
                                    visitor,
                                    new Object[]{
                                            targetModelElement,
                                            "GodModule"
                                    })
                            .append(", i.e. why it manipulates directly data from external capsules."));
        }

        return str;
    }


    /**
     * Builds the cohesion section as a summary plus an attention table. The links in the table
     * depend on what the variable and function scans find, and the source-code link is always
     * appended last.
     */
    private HTMLString nonCohesive(AbstractEntityInterface targetModelElement, ILinkVisitor visitor) {

        HTMLString msg = new HTMLString();

        // The summary names the entity by its type name, while the link texts below keep the fixed
        // word "module".
        String type = HTMLString.entityTypeName(targetModelElement);

		/* Summary */
        msg = msg
                .messageInfo(new HTMLString("The " + type + " is ")
                        .append(HTMLString.bold("very non-cohesive"))
                        .append(", in terms of how module variables are used by its functions."))
                .newline();

        HTMLString detailMsg = new HTMLString();


        // Both buckets are filled by one pass over "variable group". Each variable lands in at
        // most one bucket, or in neither.
        GroupEntity unusedVariables = new GroupEntity(new ArrayList());

        GroupEntity temporaryVariables = new GroupEntity(new ArrayList());


        for (Iterator iterator = targetModelElement.getGroup("variable group").iterator(); iterator.hasNext();) {
            AbstractEntityInterface variable = (AbstractEntityInterface) iterator.next();
            // These are the operations that access this variable. Their count and whether they
            // belong to this module decide the bucket.
            GroupEntity users = variable.getGroup("incoming accessing model operations");

			/* Variable not used */
            if (users.size() == 0) {
                unusedVariables.add(variable);

				/* Variable used only by only one internal function (i.e. method). */
            } else if (users.size() == 1 && (users.intersect(targetModelElement.getGroup("internal operations")).size() != 0)) {
                // For example, a variable used by exactly one function of this module is collected
                // here. One used by a single function elsewhere, or by two functions, is collected
                // nowhere.
                temporaryVariables.add(variable);
            }
        }

        // Each link is added only when its list is non-empty, so a module with no findings shows
        // just the summary and the source-code link.
        if (unusedVariables.size() > 0) {
            detailMsg = detailMsg
                    .link(new HTMLString("Inspect the ").append(HTMLString.bold("Unused Variables")),
                            unusedVariables,
                            null,
                            "Data that doesn't seem to be used anywhere in the system",
                            visitor)
                    .append(" of this module, i.e. variables that don't seem to be accessed by the functions of the module, to see whether they ")
                    .append(HTMLString.bold("can be removed"))
                    .append(".")
                    .newline();
        }

        if (temporaryVariables.size() > 0){
            String orientation = "The left tree displays functions that access certain variables exclusively, the right tree displays the accessed variables.";
            String title = "Temporary Variables";

            // The arguments mirror the class page: the operations that use the temporary
            // variables, the variables themselves, the two group names linking them in each
            // direction, a null entry, the orientation text and the title.
            detailMsg = detailMsg.link(
                    new HTMLString("Inspect the ").append(HTMLString.bold(title)),
                    LinkActionTypes.OPEN_DOUBLE_MLT_LINK,
                    visitor,
                    new Object[] {
                            temporaryVariables.getGroup("incoming accessing model operations"),
                            temporaryVariables,
                            "internal data accessed",
                            "incoming accessing model operations",
                            null,
                            orientation,
                            title
                    })
                    .append(" of this module, i.e. variables that seem to be accessed by a single function of the module, to see whether they ")
                    .append(HTMLString.bold("can be transformed into local variables"))
                    .append(".")
                    .newline();
        }

        // A function in "function group" whose "internal data accessed" group is empty touches no
        // module variable and is collected as not using local data.
        GroupEntity func = targetModelElement.getGroup("function group");
        GroupEntity useLessMethods = new GroupEntity(new ArrayList());


        for (Iterator iterator = func.iterator(); iterator.hasNext();) {
            AbstractEntityInterface selectedOperation = (AbstractEntityInterface) iterator.next();
            GroupEntity acdata = selectedOperation.getGroup("internal data accessed");
            if (acdata.size() == 0) {
                useLessMethods.add(selectedOperation);
            }
        }

        if (useLessMethods.size() > 0) {
            detailMsg = detailMsg
                    .link(new HTMLString("Inspect ").append(HTMLString.bold("Functions that don't Use Local Module Data")),
                            useLessMethods,
                            null,
                            "Functions that do not depend on the data of the module.",
                            visitor)
                    .append(", as this is an important contributor to low module cohesion.")
                    .newline();
        }



		/* Source Code */
        detailMsg = detailMsg.
                showSourceCode(
                        new HTMLString("Analyze the ").append(HTMLString.bold("Source Code")),
                        targetModelElement,
                        visitor)
                .append(" to understand the exact context in which the dependencies between functions and data occur.");


        // The summary stays outside the attention table, and the links go inside it.
        return msg.attentionTable(detailMsg);
    }


    /**
     * Builds the size section from two links that are always added: one to the "function group"
     * members that pass the "Blob Operation" filter, and one to the source code.
     */
    private HTMLString excessivlyLargeAndComplex(AbstractEntityInterface targetModelElement, ILinkVisitor visitor) {

		/* Summary */
        HTMLString str = new HTMLString()
                .messageInfo(new HTMLString("The module is ")
                        .append(HTMLString.bold("excessively large and complex"))
                        .append(", due to its functions having a high cyclomatic complexity and nesting level."))
                .newline();


        HTMLString details = new HTMLString();

		/* Blob Operations */
        details = details
                .link(
                        new HTMLString("Inspect the ").append(HTMLString.bold("Blob Operations")),
                        targetModelElement.getGroup("function group").applyFilter("Blob Operation"),
                        null,
                        "Group of Blob Operations in " + targetModelElement.getName(),
                        visitor)
                .append(" of this module, as refactoring these is essential to solving the Blob Module problem.")
                .newline();




		/* Source Code */
        details = details
                .showSourceCode(
                        new HTMLString("Analyze the ").append(HTMLString.bold("Source Code")),
                        targetModelElement,
                        visitor)
                .append(" to see what makes this module so complex.");


        return str.attentionTable(details);
    }
}
