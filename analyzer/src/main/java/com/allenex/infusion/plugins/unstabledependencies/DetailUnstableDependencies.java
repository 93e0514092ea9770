/*
 * Builds the detailed HTML page for a subsystem flagged with Unstable Dependencies.
 * generateHTMLContent writes the flaw introduction and a message quoting the subsystem's
 * Instability Factor. It then places the output of unstableDependencies in an attention table,
 * appends cyclicDependencies, and closes with the applies-to and ignore section.
 * unstableDependencies asks UnstableDependenciesUtil for the providers that are much less stable
 * and, when there are any, links to a graph view of them. cyclicDependencies adds a pointer to the
 * Cyclic Dependencies page only when that flag is also set on the subsystem.
 */
package com.allenex.infusion.plugins.unstabledependencies;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DetailUnstableDependencies extends AbstractContentProvider {
  private static final long serialVersionUID = 8864190463162795092L;

  public DetailUnstableDependencies() {
    super("UnstableDependencies", "subsystem");
  }

  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {

    // Introduction
    HTMLString result = DesignFlawUtil.printFlawIntroduction(aei, "Unstable Dependencies", visitor);

    // Details
    DecimalFormat dformat = new DecimalFormat("#.##");

    // The IF value is formatted with at most two decimals, so 0.6667 shows as 0.67 and 0.5 shows
    // as 0.5.
    result =
        result
            .messageInfo(
                new HTMLString("The subsystem ")
                    .append(
                        HTMLString.bold(
                            "depends on subsystem(s) that are significantly less stable than itself "))
                    .append(
                        "(the Instability Factor of "
                            + aei.getName()
                            + " is "
                            + dformat.format(aei.getNumericalPropertyAsDouble("IF")))
                    .append(
                        ")."
                            + " This means that if any of these subsystems change, both the subsystem itself and its many clients will be affected.")
                    .newline())
            .attentionTable(unstableDependencies(aei, visitor))
            .hline()
            .append(cyclicDependencies(aei, visitor));

    // As on the module page, the quality-concern lookup key is the flaw name with its spaces
    // removed.
    result =
        result.append(
            DesignFlawUtil.appliesToAndIgnoreDesignFlaw(
                "Unstable Dependencies",
                QDIUtil.getImpactedQualityConcerns("Unstable Dependencies".replaceAll(" ", "")),
                visitor,
                aei));

    return result;
  }

  /**
   * When the subsystem does not also carry the Cyclic Dependencies flag, this returns the fresh
   * empty HTMLString, and the caller appends that.
   */
  private HTMLString cyclicDependencies(AbstractEntityInterface aei, ILinkVisitor visitor) {
    HTMLString result = new HTMLString();

    // The link passes aei together with the page key "CyclicDependencies", so it opens that flaw's
    // page for this same subsystem.
    if (aei.getBooleanProperty("Cyclic Dependencies")) {
      result =
          result
              .messageInfo(
                  new HTMLString("The subsystem is also involved in ")
                      .append(HTMLString.bold("Cyclic Dependencies"))
                      .append(
                          ". This is an additional indicator that dependencies in which this subsystem is involved need to be redesigned."))
              .attentionTable(
                  new HTMLString()
                      .link(
                          new HTMLString("Explore the ")
                              .append(HTMLString.bold("Cyclic Dependencies Problem")),
                          LinkActionTypes.PAGE,
                          visitor,
                          new Object[] {aei, "CyclicDependencies"})
                      .append(
                          " to see the various cycles that include this subsystem.")
                      .newline())
              .hline();
    }

    return result;
  }

  /**
   * The caller always wraps this result in an attention table, even when it is empty because no
   * provider qualifies.
   */
  private HTMLString unstableDependencies(AbstractEntityInterface aei, ILinkVisitor visitor) {
    HTMLString result = new HTMLString();

    ArrayList<AbstractEntityInterface> subsystemsBreakingSDP =
        UnstableDependenciesUtil.subsystemsBreakingSDP(aei);
    HTMLString link2DependenciesGraph = new HTMLString();
    // Wrapping the list in a GroupEntity lets one set serve both the size check and the graph
    // link, which receives it together with aei and the "fanout subsystems" group name.
    GroupEntity breakers = new GroupEntity(subsystemsBreakingSDP);

    // This matches the flaw's own filter, which flags an entity only when the same breaker list is
    // non-empty.
    if (breakers.size() > 0) {
      result =
          result
              .append(
                  new HTMLString("The subsystem is ")
                      .append(HTMLString.bold("heavily depends on"))
                      .append(" other subsystems, but most of its service providers ")
                      .append(HTMLString.bold("are concrete classes"))
                      .append(
                          ". This increases the risk of client code breaking as a result of changes due to the subsystem's evolution."))
              .newline()
              .append(
                  link2DependenciesGraph
                      .link(
                          new HTMLString("Explore the ").append(HTMLString.bold("Dependencies Graph")),
                          LinkActionTypes.GRAPH_VIEW,
                          visitor,
                          new Object[] {aei, breakers, "fanout subsystems"})
                      .append(
                          " to see the various dependencies which include this subsystem. Note: in the view, you can further inspect what exactly causes a dependency, by selecting the numbers on the edges that connect subsystems.")
                      .newline());
    }

    return result;
  }
}
