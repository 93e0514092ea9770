/*
 * Builds a short HTML detail page for a system or group entity. A group is replaced by the whole
 * system from the default model repository. The page then prints the total line count and adds a
 * link that opens the graph view on that entity. It is registered as "PhysicalDependencies" for
 * the "system" and "group" kinds.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

public class PhysicalDependencies extends AbstractContentProvider {
    private static final long serialVersionUID = 3775136619110922469L;

    public PhysicalDependencies() {
        super("PhysicalDependencies", new String[] { "system", "group" });
    }

    public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor ilc) {
        // A group is swapped for the system, so both the line count and the graph link describe
        // the whole system rather than the group.
        if (aei instanceof GroupEntity) {
            aei = DefaultModelRepository.getModelRepository().getSystem();
        }

        HTMLString elm = new HTMLString();

        // TOTALLOC is stored as a double and cast to int, which truncates any fraction; for
        // example, 1234.9 prints as 1234.
        elm.append("The ").append(HTMLString.bold("total")).append(
                " number of lines of code in the system is "
                        + (int) (aei.getNumericalPropertyAsDouble("TOTALLOC"))).append(
                " (includings comments and whitespace).").newline();

        // The link's only argument is the entity, so after the swap above the viewer receives the
        // system.
        elm.append(new HTMLString().append("In order to explore subsystem dependencies you should ").msgPositive(
                "inspect").append(" them in the ").link("Physical dependencies viewer", LinkActionTypes.GRAPH_VIEW,
                ilc, new Object[] { aei }).append("."));

        return elm;
    }

}
