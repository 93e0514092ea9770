/*
 * Builds the short HTML summary for a Blob Class. It starts with a sentence on size and
 * complexity, and when the class has Blob Operations it adds a bulleted list of their signatures.
 * Related-flaw bullets are then collected for the class and for its methods, and the inherited
 * appendDesignProblemsDetails appends them to that text.
 */
package com.allenex.infusion.plugins.blobclass;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class ShortDetailBlobClass extends ShortDetail {

    private static final long serialVersionUID = -4471234459086618670L;


    public ShortDetailBlobClass(){
        super("Short Detail Blob Class", "class");
    }


    //Assumes this class is Blob Class
    @Override
    public HTMLString generateHTMLContent(AbstractEntityInterface targetModelElement, ILinkVisitor visitor) {
        HTMLString msg = new HTMLString();

        // The complexity text is built first and passed to appendDesignProblemsDetails as the
        // message the related-flaw bullets are added to.
        msg = msg.append(excessivlyLargeAndComplex(targetModelElement));

        return appendDesignProblemsDetails(
                "class",
                1,
                buildRelatedDesignProblemsDetails(targetModelElement),
                msg);
    }


    private HTMLString excessivlyLargeAndComplex(AbstractEntityInterface targetModelElement) {
        HTMLString str = new HTMLString();

        // The Blob Operations are the members of "method group" that pass the "Blob Operation"
        // filter, taken as a plain list so their signatures can be rendered.
        List<AbstractEntityInterface> blobOperations = targetModelElement.getGroup("method group")
                .applyFilter("Blob Operation")
                .getElements();

        HTMLString summaryMsg = str.append("The class is ")
                .append(HTMLString.bold("excessively large and complex"))
                .append(", due to its methods having a high cyclomatic complexity and nesting level.");

        // With no Blob Operations, only the summary sentence is returned, so no empty "following
        // methods are" list appears.
        if (blobOperations.size() == 0) {
            return summaryMsg;
        }

        return summaryMsg
                .append(" In particular, following methods are ")
                .append(HTMLString.bold("Blob Operations"))
                .append(":")
                .entities2SignatureBullets(blobOperations, false, null);
    }


    /**
     * Bullets for flaws of the class itself ("Schizophrenic Class", "God Class") come first,
     * followed by bullets for the listed flaws found among its methods.
     */
    private List<HTMLString> buildRelatedDesignProblemsDetails(AbstractEntityInterface entity) {
        List<HTMLString> bullets = new ArrayList();

        bullets.addAll(
                buildDesignProblemsDetails(
                        entity,
                        new String[]{
                                "Schizophrenic Class",
                                "God Class"
                        },
                        "it is a")
        );

        // Children are taken from "method group", and "method" is the word used for them in the
        // bullets.
        bullets.addAll(
                buildChildrenDesignProblemsDetails(
                        entity,
                        new String[] {
                                "Intensive Coupling",
                                "Shotgun Surgery",
                                "Feature Envy"
                        },
                        entity.getGroup("method group"),
                        "method")
        );

        return bullets;
    }
}
