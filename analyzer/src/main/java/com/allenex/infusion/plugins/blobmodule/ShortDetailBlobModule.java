/*
 * Builds the short HTML summary for a Blob Module. It starts with a sentence on size and
 * complexity, and when the module has Blob Operations it adds a bulleted list of their function
 * signatures. Bullets for related flaws of the module and of its functions are then collected and
 * passed with that text to the inherited appendDesignProblemsDetails.
 */
package com.allenex.infusion.plugins.blobmodule;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class ShortDetailBlobModule extends ShortDetail {

    private static final long serialVersionUID = -510192263733774208L;



    public ShortDetailBlobModule(){
        super("Short Detail Blob Module", "module");
    }


    @Override
    public HTMLString generateHTMLContent(AbstractEntityInterface targetModelElement, ILinkVisitor visitor) {
        HTMLString msg = new HTMLString();

        // The complexity text is built first and passed to appendDesignProblemsDetails as the
        // message the related-flaw bullets are added to.
        msg = msg.append(excessivlyLargeAndComplex(targetModelElement));

        // "module" is the entity word passed to the inherited builder, in the same position where
        // the class summary passes "class".
        return appendDesignProblemsDetails(
                "module",
                1,
                buildRelatedDesignProblemsDetails(targetModelElement),
                msg);
    }


    private HTMLString excessivlyLargeAndComplex(AbstractEntityInterface targetModelElement) {
        HTMLString str = new HTMLString();

        // Blob Operations are taken from "function group", not from a method group, filtered by
        // "Blob Operation", and kept as a list for signature bullets.
        List<AbstractEntityInterface> blobOperations = targetModelElement.getGroup("function group")
                .applyFilter("Blob Operation")
                .getElements();

        HTMLString summaryMsg = str.append("The module is ")
                                           .append(HTMLString.bold("excessively large and complex"))
                                           .append(", due to its functions having a high cyclomatic complexity and nesting level.");

        // With no Blob Operations, only the summary sentence is returned, so no empty "following
        // functions are" list is rendered.
        if (blobOperations.size() == 0) {
            return summaryMsg;
        }

        return summaryMsg
                       .append(" In particular, following functions are ")
                       .append(HTMLString.bold("Blob Operations"))
                       .append(":")
                       .entities2SignatureBullets(blobOperations, false, null);
    }


    /**
     * Bullets for module-level flaws ("Schizophrenic Module", "God Module") come first, followed
     * by bullets for the three listed flaws found among the module's functions.
     */
    private List<HTMLString> buildRelatedDesignProblemsDetails(AbstractEntityInterface entity) {
        List<HTMLString> bullets = new ArrayList();

        bullets.addAll(
                buildDesignProblemsDetails(
                        entity,
                        new String[]{
                                "Schizophrenic Module",
                                "God Module"
                        },
                        "it is a")
        );


        // Children come from "function group", and "function" is the word used for them in the
        // bullets.
        bullets.addAll(
                buildChildrenDesignProblemsDetails(
                        entity,
                        new String[] {
                                "Intensive Coupling",
                                "Shotgun Surgery",
                                "Feature Envy"
                        },
                        entity.getGroup("function group"),
                        "function")
        );

        return bullets;
    }
}
