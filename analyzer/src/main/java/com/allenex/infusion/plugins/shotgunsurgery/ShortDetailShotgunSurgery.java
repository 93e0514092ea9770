/*
 * Produces the short HTML summary for a Shotgun Surgery method. Two sentences list, categorized by
 * capsule, where its external callers and the external operations it calls live. Details of six
 * related design problems are then handed to appendDesignProblemsDetails.
 */
package com.allenex.infusion.plugins.shotgunsurgery;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Content Provider for Shotgun Surgery, applied on funtions/methods.
 */
public class ShortDetailShotgunSurgery extends ShortDetail {

    private static final long serialVersionUID = 9121496829898088295L;

    public ShortDetailShotgunSurgery() {
        super("Short Detail Shotgun Surgery", "method");
    }

    @Override
    public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
        HTMLString text = new HTMLString();
        // The container wording follows the model language, "classes" for Java models and
        // "capsules" otherwise, and the same word appears in both sentences.
        String containerName = DefaultModelRepository.getModelRepository().isJava() ? "classes" : "capsules";
        text = text
                .append("The method has a large number of ")
                .append(HTMLString.bold("external operations calling it"))
                .append(", and these operations are spread over a significant number of different " + containerName + ", namely: ")
                .stringsToSimpleList(
                        categorizeBasedOnContainer(aei.getGroup("external caller operations"), "capsule", "operation group", false),
                        new HTMLString(", "))
                .append(". As a result, the impact of a change in this method will be large and widespread.").newlines(2)
                .append("At the same time, the method is ").append(HTMLString.bold("calling a large number of external operations"))
                .append(", from the following " + containerName + ": ")
                .stringsToSimpleList(
                        categorizeBasedOnContainer(aei.getGroup("external operations called"), "capsule", "operation group", false),
                        new HTMLString(", "))
                .append(". This means that the method itself is prone to change, which in turn will impact its many clients.");

        // These six names are the related flaws whose details may follow the main text.
        return appendDesignProblemsDetails("method", 2,
                buildDesignProblemsDetails(aei, new String[] { "Internal Duplication", "Sibling Duplication", "External Duplication",
                        "Blob Operation", "Feature Envy", "Intensive Coupling" }), text);
    }

}
