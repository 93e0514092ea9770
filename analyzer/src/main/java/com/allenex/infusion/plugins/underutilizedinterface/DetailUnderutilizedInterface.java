/*
 * Builds the detailed HTML page for a module flagged with Underutilized Interface. It starts from
 * the shared flaw introduction plus a fixed explanatory message. It then scans the module's public
 * functions and collects those that no function outside the module's own function group calls.
 * That set is shown as a link that lists the functions with their CYCLO metric. The page ends with
 * the applies-to and ignore section for the flaw's impacted quality concerns.
 */
package com.allenex.infusion.plugins.underutilizedinterface;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;

public class DetailUnderutilizedInterface extends AbstractContentProvider {
  private static final long serialVersionUID = 6052556439752328127L;

  public DetailUnderutilizedInterface() {
    super("UnderutilizedInterface", "module");
  }

  @Override
  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
    // Introduction
    HTMLString result =
        DesignFlawUtil.printFlawIntroduction(aei, "Underutilized Interface", visitor)
            .messageInfo(
                new HTMLString("The module defines a ")
                    .append(HTMLString.bold("large interface"))
                    .append(", but a significant part of the interface is ")
                    .append(HTMLString.bold("not used at all "))
                    .append("from outside the module."));
    // Details
    HTMLString details = new HTMLString();
    GroupEntity gf = aei.getGroup("function group");
    GroupEntity publicGlobalFunctions = gf.applyFilter("is public");

    // Starts empty and receives only the public functions that pass the caller test in the loop
    // below.
    GroupEntity unusedGlobalFunctions = new GroupEntity(new ArrayList<AbstractEntityInterface>());

    for (AbstractEntityInterface gpFunction : publicGlobalFunctions.getElements()) {
      // A function counts as unused when all its incoming callers lie inside gf, so the caller
      // group is empty once the module's own functions are excluded. For example, a public
      // function called only by two sibling functions of the same module lands in the list.
      if (gpFunction.getGroup("incoming caller model functions").exclude(gf).size() == 0) {
        unusedGlobalFunctions.add(gpFunction);
      }
    }
    result =
        result.attentionTable(
            details
                .linkWithMetrics(
                    new HTMLString("Inspect ").append(HTMLString.bold("Global Functions")),
                    unusedGlobalFunctions,
                    "CYCLO",
                    visitor,
                    "Unused global functions",
                    "Unused global functions, sorted according to their cyclomatic complexity.",
                    null)
                .append(
                    " that do not seem to be used anywhere in the system. Note: The complexity of each of these functions is also displayed.")
                .newline())
            .hline();

    // The flaw name is passed with its spaces, while the quality-concern lookup gets the spaceless
    // key "UnderutilizedInterface".
    return result.append(
        DesignFlawUtil.appliesToAndIgnoreDesignFlaw(
            "Underutilized Interface",
            QDIUtil.getImpactedQualityConcerns("Underutilized Interface".replaceAll(" ", "")),
            visitor,
            aei));
  }
}
