/*
 * Produces the short HTML summary for a subsystem with Unstable Dependencies. It writes a sentence
 * with the subsystem's Instability Factor, a bullet list of the providers returned by
 * UnstableDependenciesUtil.subsystemsBreakingSDP, and a closing sentence on the consequence. The
 * base class's appendDesignProblemsDetails then adds the related flaws that
 * buildRelatedDesignProblemsDetails gathers.
 */
package com.allenex.infusion.plugins.unstabledependencies;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShortDetailUnstableDependencies extends ShortDetail {
  private static final long serialVersionUID = 3361173228375894179L;

  public ShortDetailUnstableDependencies() {
    super("Short Detail Unstable Dependencies", "subsystem");
  }

  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
    HTMLString oneliner = new HTMLString();
    DecimalFormat dformat = new DecimalFormat("#.##");

    ArrayList<AbstractEntityInterface> subsystemsBreakingSDP =
        UnstableDependenciesUtil.subsystemsBreakingSDP(aei);

    // Unlike the detailed page, which puts the providers behind a graph link, this summary lists
    // them inline as bullets, using the same two-decimal IF formatting.
    oneliner =
        oneliner
            .append("The subsystem ")
            .append(
                HTMLString.bold(
                    "depends on subsystem(s) that are significantly less stable than itself. "))
            .append(
                "The Instability Factor of this subsystem is "
                    + dformat.format(aei.getNumericalPropertyAsDouble("IF")))
            .append(
                ", and it depends on the following subsystems that are less stable than itself ")
            .append("(i.e. having a higher value for the Instability Factor):")
            .newline()
            .entities2Bullets(subsystemsBreakingSDP, false, null)
            .newline()
            .append(
            "This means that if any of these subsystems change, both the subsystem itself and its many clients will be affected.");

    // The entity type is given as the fixed word "subsystem" here, whereas the module summary
    // reads it from the entity.
    return appendDesignProblemsDetails(
        "subsystem", 2, buildRelatedDesignProblemsDetails(aei), oneliner);
  }

  /**
   * Gathers related-flaw fragments in a fixed order: Cyclic Dependencies with its own custom
   * phrase first, then SAP Breakers introduced by "it is a".
   */
  private List<HTMLString> buildRelatedDesignProblemsDetails(AbstractEntityInterface aei) {
    List<HTMLString> results = new ArrayList<HTMLString>(2);

    results.addAll(
        buildDesignProblemsDetails(
            aei,
            "Cyclic Dependencies",
            new HTMLString("it is involved in ").append(HTMLString.bold("Cyclic Dependencies"))));

    results.addAll(buildDesignProblemsDetails(aei, new String[] {"SAP Breakers"}, "it is a"));

    return results;
  }
}
