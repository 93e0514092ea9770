/*
 * Builds the HTML detail page for a class flagged as a Tradition Breaker. The page opens with the
 * shared flaw introduction and a one-line description. An attention table then holds three links:
 * a double tree browser pairing the class's overriding methods with the methods they override, an
 * inheritance view and an inheritance map. Empty non-abstract overriders, found by the same filter
 * chain that SeverityTraditionBreaker and ShortDetailTraditionBreaker use, are highlighted through
 * a ColorFilter. If the class also has Refused Parent Bequest, Distorted Hierarchy or
 * Schizophrenic Class, a second attention table links to those pages. The applies-to and ignore
 * button closes the page.
 */
package com.allenex.commons.plugins.traditionbreaker;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

public class DetailTraditionBreaker extends AbstractContentProvider {

  private static final long serialVersionUID = -8734184173213607022L;

  public DetailTraditionBreaker() {
    super("TraditionBreaker", "class");
  }

  @Override
  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
    // info: name of code smell
    HTMLString table = DesignFlawUtil.printFlawIntroduction(aei, "Tradition Breaker", visitor);

    // info: description of the code smell
    table = table
        .messageInfo(new HTMLString("The class NOPs or otherwise hides parts of the inherited interface").append(
            "."));

    // Collects the three links in one chain that is handed to attentionTable.
    HTMLString links = new HTMLString();

    // All methods that override should have something to do ?
    GroupEntity nopingMethods = aei.getGroup("regular methods").applyFilter("is empty")
        .applyFilter("is base overriding").applyFilter("not is abstract");

    // double tree view: overriding methods on the left, overridden methods on the right
    String description = "The tree to the left displays all overriding" +
        " methods in the class, the tree to the right displays overriden methods.";
    // Marks the methods that the empty overriders override as blue accessed entities and the empty
    // overriders themselves as info entities, matching the note text of blue on the right and
    // yellow on the left; the second argument is 1 for the overridden set and 0 for the
    // overriders.
    ColorFilter filter = new ColorFilter();
    filter.addAccessedBlueEntities(nopingMethods.getGroup(
        "all base overridden methods"), 1);
    filter.addInfoEntities(nopingMethods, 0);

    // The left tree receives every base-overriding method of "method group", not only the empty
    // ones, and the right tree the class's "all base overridden methods". The two relation names,
    // the filter, the description and a title complete the positional array for
    // OPEN_DOUBLE_MLT_LINK. The Inheritance View link passes "method is empty" as an extra element
    // that the Inheritance Map link omits.
    table = table.attentionTable(
        links
            .link(new HTMLString("Browse ").append(HTMLString.bold(" methods that override with no implementation")),
                LinkActionTypes.OPEN_DOUBLE_MLT_LINK,
                visitor,
                new Object[] { aei.getGroup("method group").applyFilter("is base overriding"),
                    aei.getGroup("all base overridden methods"),
                    "all base overridden methods",
                    "all derived overriding methods", filter, description,
                    "NOPing overriders" })
            .append(" Note: Methods with no implementation are highlighted in yellow in the "
                + "tree to the left, and overriden methods are highlighted in blue in the tree to the right.")
            .newline()

            .link(new HTMLString("Look at the ").append(HTMLString.bold("Inheritance View")),
                LinkActionTypes.VISUALISATION, visitor,
                new Object[] { aei, "CapsuleMap", "InheritanceSkin", aei, "method is empty" })
            .append(" to get a better " + "understanding of the hierarchy-specific dependencies of the class.")
            .newline()

            .link(new HTMLString("Look at the ").append(HTMLString.bold("Inheritance Map")),
                LinkActionTypes.VISUALISATION, visitor,
                new Object[] { aei, "DerivedInheritanceMap", "InheritanceSkin", aei })
            .append(" to get an image " + "of the place of the class within its hierarchy and the usage of "
                + "hierarchy-specific members.")
            .newline());

    // other flaws
    if (aei.getBooleanProperty("Refused Parent Bequest")
        || aei.getBooleanProperty("Distorted Hierarchy")
        || aei.getBooleanProperty("Schizophrenic Class")) {
      // Created only when at least one of the three related flaws is set, so this section is never
      // empty.
      HTMLString table2 = new HTMLString();
      table = table.hline().messageInfo(
          new HTMLString("The Class ").append(HTMLString.bold("has other design flaws"))
              .append(", that are particularly relevant in the context of this problem. "
                  + "For an optimal redesign of the class, please take these additional aspects into account."))
          .newline();
      // Links appear in the order Refused Parent Bequest, Schizophrenic Class, Distorted
      // Hierarchy, which differs from the order tested in the enclosing condition; each targets
      // the flaw name without spaces as its page key.
      if (aei.getBooleanProperty("Refused Parent Bequest")) {
        table2 = table2
            .link(new HTMLString("Check why the class is also affected by ")
                .append(HTMLString.bold("Refused Parent Bequest")),
                LinkActionTypes.PAGE, visitor,
                new Object[] { aei, "RefusedParentBequest" }).append(".").newline();
      }
      if (aei.getBooleanProperty("Schizophrenic Class")) {
        table2 = table2
            .link(new HTMLString("Check why the class is also a ")
                .append(HTMLString.bold(
                    "Schizophrenic Class")),
                LinkActionTypes.PAGE, visitor,
                new Object[] { aei, "SchizophrenicClass" }).append(".").newline();
      }
      if (aei.getBooleanProperty("Distorted Hierarchy")) {
        table2 = table2
            .link(new HTMLString("Check why the class is also affected by ")
                .append(HTMLString.bold(
                    "Distorted Hierarchy")),
                LinkActionTypes.PAGE, visitor,
                new Object[] { aei, "DistortedHierarchy" }).append(".").newline();
      }

      // No hline follows here; the one placed before the button below separates this section from
      // it.
      table = table.attentionTable(table2);
    }

    // applies to and ignore design flaw button
    table = table.hline().append(
        DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Tradition Breaker",
            QDIUtil.getImpactedQualityConcerns("Tradition Breaker".replaceAll(" ", "")),
            visitor, aei));
    // The button's quality concerns are looked up under "TraditionBreaker", the flaw name with
    // spaces removed.
    return table;
  }
}
