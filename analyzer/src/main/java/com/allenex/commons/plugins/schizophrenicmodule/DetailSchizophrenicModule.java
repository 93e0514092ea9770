/*
 * Builds the HTML detail page for a module flagged as a Schizophrenic Module. generateHTMLContent
 * starts from the shared flaw introduction and then appends attention tables in order: the
 * SchizoClusterer view, links to the public functions that unusedFunctions sorts into seemingly
 * unused or seemingly local, and a source-code link. A second table shows attribute cohesion of
 * the function group. When the module also carries the God Module or Blob Module property, links
 * to those pages follow. The page ends with the applies-to and ignore button keyed on the flaw
 * name. Each HTMLString call returns a value that is reassigned, so statement order is page order.
 */
package com.allenex.commons.plugins.schizophrenicmodule;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.clusters.SchizoClusterer;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.CohesionUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.Iterator;

public class DetailSchizophrenicModule extends AbstractContentProvider {



  private static final long serialVersionUID = -8383646539691018155L;



  public DetailSchizophrenicModule() {
    super("SchizophrenicModule", "module");
  }

  @Override
  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
    // info: name of code smell
    HTMLString result = DesignFlawUtil.printFlawIntroduction(aei, "Schizophrenic Module", visitor);

    String typeName = HTMLString.entityTypeName(aei);

    result = result
        .messageInfo(new HTMLString("The ")
            .append(HTMLString.bold("public interface of the " + typeName + " is large and used non-cohesively"))
            .append(" by client operations i.e., disjoint groups of client capsules use "
                + "disjoint fragments of the module's interface in an exclusive fashion."));

    HTMLString table = new HTMLString();

    // The cluster view opens the table; ShortDetailSchizophrenicModule.getSizeOfLargestCluster
    // builds its own SchizoClusterer for the same entity to size the largest cluster.
    table = table.append(new SchizoClusterer(aei).toHTML(visitor)).newline();

    GroupEntity functions = aei.getGroup("function group");
    GroupEntity addresables = aei.getGroup("variable group");

    // Only public functions are classified, so private ones never appear in either link below.
    GroupEntity publicFunctions = functions.applyFilter("is public");
    GroupEntity[] unused = unusedFunctions(aei, publicFunctions);

    // Index 0 holds the seemingly unused functions; the link is skipped when that group is empty,
    // so no empty list is offered.
    GroupEntity unusedMembers = unused[0];
    if (unused[0].size() > 0) {
      table = table.link(
          new HTMLString("Inspect ").append(HTMLString.bold("Seemingly Unused Services ")),
          unusedMembers, null, "Services that do not seem to be used", visitor).append(
              ", namely global " + HTMLString.groupTypeName(publicFunctions)
                  + " that don't seem to be used at all in the system. " + "Consider ")
          .append(HTMLString.bold("removing them")).append(".")
          .newline();
    }

    // Index 1 holds the seemingly local functions, likewise shown only when non-empty.
    GroupEntity localMembers = unused[1];
    if (unused[1].size() > 0) {
      table = table.link(
          new HTMLString("Inspect ").append(HTMLString.bold("Seemingly Local Services ")),
          localMembers,
          null, "Services that seem to only be used from within the " + typeName, visitor)
          .append(", namely global " + HTMLString.groupTypeName(publicFunctions)
              + " that that seem to only be used from inside the " + typeName + ". Consider ")
          .append(HTMLString.bold("making them local")).append(".")
          .newline();
    }

    // analyze
    table = table.showSourceCode(new HTMLString("Analyze the ")
        .append(HTMLString.bold("Source Code")),
        aei, visitor).append(" to see what makes this " + typeName + " so complex.");

    result = result.attentionTable(table).hline();

    // info

    result = result.messageInfo(
        new HTMLString("The " + HTMLString.capitalize(typeName))
            .append(HTMLString.bold(" is very non-cohesive,"))
            .append(" in terms of how module " + HTMLString.groupTypeName(addresables)
                + " are used by its " + HTMLString.groupTypeName(functions) + "."))
        .newline();

    // Starting a fresh HTMLString keeps the cluster and service links out of the cohesion
    // attention table.
    table = new HTMLString();

    // analyze
    table = CohesionUtil.attributeCohesion(aei, visitor, table, functions)
        .showSourceCode(new HTMLString("Analyze the ").append(HTMLString.bold("Source code")), aei,
            visitor)
        .append(" to see what makes this " + typeName + " so complex.");

    result = result.attentionTable(table).hline();

    // Related-flaw links appear only when at least one of these two module-level properties is
    // set.
    if (aei.getBooleanProperty("God Module") || aei.getBooleanProperty("Blob Module")) {

      HTMLString table2 = new HTMLString();
      // The message is appended to result and held in table; the attention table of links is then
      // appended to that value to form the new result, so the message precedes the links.
      table = result.messageInfo(
          new HTMLString("The " + typeName).append(HTMLString.bold(" has other design problems"))
              .append(", that are particularly relevant in the context of this problem. "
                  + "For an optimal redesign of the " + typeName + " please take these additional aspects into account."))
          .newline();
      // Blob Module is listed before God Module, whatever order the enclosing condition tested
      // them in.
      if (aei.getBooleanProperty("Blob Module")) {
        table2 = table2
            .link(
                new HTMLString("Check why the " + typeName + " is also a ")
                    .append(HTMLString.bold("Blob Module")),
                LinkActionTypes.PAGE, visitor, new Object[] { aei, "BlobModule" })
            .append(" i.e., what makes it excessively complex.").newline();
      }
      if (aei.getBooleanProperty("God Module")) {
        table2 = table2
            .link(
                new HTMLString("Check why the " + typeName + " is also a ")
                    .append(HTMLString.bold("God Module")),
                LinkActionTypes.PAGE, visitor, new Object[] { aei, "GodModule" })
            .append(" i.e., why it manipulates data from external capsules.").newline();
      }
      // The page keys "BlobModule" and "GodModule" are the flaw names with spaces removed,
      // matching the page name this class registers for its own flaw.
      result = table.attentionTable(table2).hline();
    }

    // applies to and ignore design flaw button
    result = result.append(
        DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Schizophrenic Module",
            QDIUtil.getImpactedQualityConcerns("Schizophrenic Module".replaceAll(" ", "")),
            visitor, aei));

    // Removing spaces turns "Schizophrenic Module" into "SchizophrenicModule", the key used above
    // to look up impacted quality concerns.
    return result;
  }

  /**
   * Sorts each public function into at most one of two groups by set operations on its incoming
   * callers and returns them as a two-element array, [0] unused and [1] local. A function with no
   * callers, or whose callers all lie in "external operations" with none in "internal operations",
   * goes to [0]. One whose callers all lie in "external operations" but include one in "internal
   * operations" goes to [1]. Any caller outside "external operations" keeps it out of both. An
   * empty publicFunctions yields two empty groups, never null entries.
   */
  public GroupEntity[] unusedFunctions(AbstractEntityInterface aei, GroupEntity publicFunctions) {

    GroupEntity[] result = new GroupEntity[2];
    GroupEntity unusedFunctions = new GroupEntity(new ArrayList<AbstractEntityInterface>());
    GroupEntity localFunctions = new GroupEntity(new ArrayList<AbstractEntityInterface>());

    // for each service
    for (Iterator iterator = publicFunctions.iterator(); iterator.hasNext();) {
      // The raw Iterator forces this cast; an element that is not an entity would throw
      // ClassCastException.
      AbstractEntityInterface service = (AbstractEntityInterface) iterator.next();

      // find all callers of the service
      GroupEntity outsideCallers = service
          .getGroup("incoming caller model operations");
      // Keeps only the callers that also belong to the module's "internal operations" group.
      GroupEntity internalCallers = outsideCallers
          .intersect(aei.getGroup("internal operations"));

      // are there any callers from inside the clazz ?
      GroupEntity fromInside = outsideCallers
          .exclude(aei.getGroup("external operations"));

      // is no one using it ?
      if (fromInside.size() + internalCallers.size() == 0) {
        // The sum is zero only when both caller sets are empty.
        unusedFunctions.add(service);
      } else if (fromInside.size() == 0) {
        // Reached when fromInside is empty but internalCallers is not.
        localFunctions.add(service);
      }
    }

    result[0] = unusedFunctions;
    result[1] = localFunctions;

    return result;
  }
}
