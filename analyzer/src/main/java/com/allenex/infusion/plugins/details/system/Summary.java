/*
 * Chooses the system summary by the kind of model. When the default model repository reports isC,
 * it builds a procedural summary of contained elements followed by coupling. Otherwise it embeds
 * an overview pyramid. generateHTMLContent is the only public entry point and wraps either result
 * in a fresh HTMLString.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class Summary extends AbstractContentProvider {
    private static final long serialVersionUID = -1942028425058900123L;

    public Summary() {
        super("Summary", "system");
    }

    private HTMLString summaryForProcedural(AbstractEntityInterface aei, ILinkVisitor ilc) {
        HTMLString elm = new HTMLString();

        // Each of the two sections is followed by newlines(2), which keeps the blocks visually
        // apart.
        elm.append(summaryOfContainedElements("System Overview", aei, ilc)).newlines(2).append(
                summaryOfProceduralCoupling("Coupling", aei, ilc)).newlines(2);

        return elm;
    }

    private HTMLString summaryForObjectOriented(AbstractEntityInterface aei, ILinkVisitor ilc) {
        HTMLString ho = new HTMLString();

        // A new OverviewPyramid is created on each call, so no pyramid state carries over between
        // pages.
        ho.appendHTML(new OverviewPyramid().buildHTMLPyramid(aei, ilc)).newline();

        return ho;

    }

    public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor ilc) {
        HTMLString htmlString = new HTMLString();

        return (DefaultModelRepository.getModelRepository().isC()) ? htmlString
                .append(summaryForProcedural(aei, ilc)) : htmlString.append(summaryForObjectOriented(aei, ilc));
    }
}
