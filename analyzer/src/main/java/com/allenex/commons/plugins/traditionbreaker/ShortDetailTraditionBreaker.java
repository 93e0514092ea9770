/*
 * Writes the short prose summary of a Tradition Breaker class. It starts with a fixed description.
 * When the class has empty non-abstract overriders, one bullet per such method names the class or
 * classes it hides methods from. A numbered list of related flaws, rendered by
 * ShortDetail.appendDesignProblemsDetails, follows. The overrider set comes from the same filter
 * chain as the detail page and the severity computer, so the three views agree on which methods
 * count.
 */
package com.allenex.commons.plugins.traditionbreaker;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Short textual description of the Tradition Breaker smell.
 */
public class ShortDetailTraditionBreaker extends ShortDetail {

  private static final long serialVersionUID = -1877827159362353260L;

  public ShortDetailTraditionBreaker() {
    super("Short Detail Tradition Breaker", "class");
  }

  @Override
  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
    // phrase1:
    HTMLString result = new HTMLString().append("The class ")
        .append(HTMLString.bold("NOPs or otherwise hides parts of the inherited interface"))
        .append(".");

    // Appends nothing when the class has no such methods, leaving the description sentence
    // followed only by related flaws.
    result = result.append(nopOverridingMethodsDetails(aei));

    // I. II. III...
    result = appendDesignProblemsDetails("class", 1, buildRelatedDesignProblemsDetails(aei), result);

    return result;
  }


  /**
   * Collects Refused Parent Bequest and Distorted Hierarchy details for the class, each with its
   * own lead-in phrase, then Sibling Duplication details for members of the method group.
   */
  private List<HTMLString> buildRelatedDesignProblemsDetails(AbstractEntityInterface aei) {
    List<HTMLString> result = new ArrayList<HTMLString>(2);
    result.addAll(buildDesignProblemsDetails(aei,
        new String[] { "Refused Parent Bequest", }, "it is affected by"));
    result.addAll(buildDesignProblemsDetails(aei,
        new String[] { "Distorted Hierarchy" }, "it is the root of a"));
    result.addAll(buildChildrenDesignProblemsDetails(aei, new String[] { "Sibling Duplication" },
        aei.getGroup("method group"), "method"));

    return result;
  }


  private HTMLString nopOverridingMethodsDetails(AbstractEntityInterface aei) {
    HTMLString result = new HTMLString();

    // All methods that override should have something to do ?
    GroupEntity nopingMethods = aei
        .getGroup("regular methods")
        .applyFilter("is empty")
        .applyFilter("is base overriding")
        .applyFilter("not is abstract");

    // Returning early avoids a "Following methods are doing this:" header with no bullets under
    // it.
    if (nopingMethods.size() == 0)
      return result;

    // one bullet per NOPing method
    ArrayList<HTMLString> strings = new ArrayList<HTMLString>(nopingMethods.size());
    // The double cast through raw ArrayList lets the elements be iterated as entities; an element
    // that is not an entity would fail with ClassCastException.
    for (AbstractEntityInterface method : (ArrayList<AbstractEntityInterface>) (ArrayList) nopingMethods.getElements()) {
      HTMLString entry = new HTMLString()
          .append(method
              .generateHTMLCodeWithoutLinks("Signature",
                  null));

      // the methods hidden by this one
      GroupEntity overridenMethods = method
          .getGroup("all base overridden methods");
      // find the corresponding class(es)
      GroupEntity definitionClasses = overridenMethods.getPropertyAsGroup(
          "container", true);
      entry = entry.append(" ");
      // Wording follows the counts: one overridden method gives "hides method from class A", two
      // overridden methods in one class give "hides methods from class A", and in two classes
      // "hides methods from classes: A, B".
      if (overridenMethods.size() == 1) {
        entry = entry
            .append("hides method from class ")
            .entities2SimpleList(definitionClasses.getElements(), new HTMLString(", "));

      } else {
        entry = entry
            .append("hides methods from " +
                (definitionClasses.size() == 1 ? "class " : "classes: "))
            .entities2SimpleList(definitionClasses.getElements(), new HTMLString(", "));
      }

      strings.add(entry);
    }

    // The header agrees with the number of bullets, so a single method reads "Following method is
    // doing this:".
    result = result.append(" Following " +
        (nopingMethods.size() == 1 ? "method is" : "methods are") +
        " doing this:")
        .strings2Bullets(strings);

    return result;
  }


}
