/*
 * Builds the full detail page for the Distorted Hierarchy flaw on a class. It starts with
 * DesignFlawUtil's introduction and an explanation. An attention table follows, with links to two
 * inheritance visualisations and to the derived classes listed with their PNAS values. If the
 * class also has Refused Parent Bequest, Tradition Breaker or Schizophrenic Class set, a second
 * section links to each of those flaw pages. The page ends with DesignFlawUtil's applies-to and
 * ignore section, fed with the quality concerns QDIUtil returns for the flaw.
 */
package com.allenex.infusion.plugins.distortedhierarchy;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

public class DetailDistortedHierarchy extends AbstractContentProvider {

   /**
    * Generated serial version UID
    */
   private static final long serialVersionUID = 6052556439752328127L;
   
   /**
    * Default constructor.
    */
   public DetailDistortedHierarchy() {
      // Registers the page under "DistortedHierarchy", the same key the closing section derives
      // from the flaw name, and limits it to classes.
      super("DistortedHierarchy", new String[] { "class" });
   }

   /**
    * Generates the HTMLString that has all information to be displayed in the design problem detail page.
    */
   public HTMLString generateHTMLContent(AbstractEntityInterface aei,
                                         ILinkVisitor visitor) {
      // Every HTMLString call is chained, and the final result is assigned here, so the whole
      // first part of the page is one expression.
      HTMLString distortedHierarchyStr =
         DesignFlawUtil.printFlawIntroduction(aei, "Distorted Hierarchy", visitor)
           .messageInfo(new HTMLString("The class is the root of a hierarchy that is ")
                           .append(HTMLString.bold("unusually narrow and deep"))
                           .append(", whereby the depth of the hierarchy doesn't seem justified, because subclasses barely extend the interface at all."))
           .attentionTable(
                new HTMLString()
                .link(new HTMLString("Explore the ")
                         .append(HTMLString.bold("Inheritance View")),
                      LinkActionTypes.VISUALISATION,
                      visitor,
                      new Object[] { aei, "CapsuleMap", "InheritanceSkin", aei })
                .append(" to get an image of the relation between the derived classes and the base class.")
                .newline()
                .link(new HTMLString("Explore the ")
                    .append(HTMLString.bold("Inheritance Map")),
                  LinkActionTypes.VISUALISATION,
                  visitor,
                  new Object[] { aei, "DerivedInheritanceMap", "InheritanceSkin", aei })
                .append(" to get an image of the place of the class within its hierarchy and the usage of hierarchy-specific members.")
                .newline()
                .linkWithMetrics(
                           new HTMLString("Inspect ")
                              .append(HTMLString.bold("Derived Classes")),
                           aei.getGroup("all derived classes"),
                           "PNAS",
                           visitor,
                           "Derived Classes",
                           "Derived Classes of " + aei.getName() + " and their percentage of newly added services.",
                           null
                     )
                .append(" of " + aei.getName() + ". Note: the percentage of newly added services for each subclass is also displayed.")
           );
      // The extra section appears only when at least one of the three related flaws is set.
      if (aei.getBooleanProperty("Refused Parent Bequest")
            || aei.getBooleanProperty("Tradition Breaker")
            || aei.getBooleanProperty("Schizophrenic Class")) {
         distortedHierarchyStr =
            distortedHierarchyStr.hline()
              .messageInfo(new HTMLString("The Class ")
                             .append(HTMLString.bold("has other design flaws"))
                             .append(", that are particularly relevant in the context of this problem. For an optimal redesign, please take these additional aspects into account."))
              .newline();
         // Starts empty and gains one link line for each related flaw that is set. The lines
         // follow a fixed order: Refused Parent Bequest, Schizophrenic Class, Tradition Breaker.
         HTMLString additionalAttentionTable = new HTMLString();
         if (aei.getBooleanProperty("Refused Parent Bequest")) {
            // PAGE links carry the class and the key of the related flaw's detail page.
            additionalAttentionTable = 
               additionalAttentionTable
                 .link(new HTMLString("Check why the class is also affected by ")
                          .append(HTMLString.bold("Refused Parent Bequest")),
                        LinkActionTypes.PAGE,
                        visitor,
                        new Object[] { aei, "RefusedParentBequest" })
                 .append(".")
                 .newline();
         }
         if (aei.getBooleanProperty("Schizophrenic Class")) {
            additionalAttentionTable = 
               additionalAttentionTable
                  .link(new HTMLString("Check why the class is also a ")
                          .append(HTMLString.bold("Schizophrenic Class")),
                        LinkActionTypes.PAGE,
                        visitor,
                        new Object[] { aei, "SchizophrenicClass" })
                  .append(".")
                  .newline();
         }
         if (aei.getBooleanProperty("Tradition Breaker")) {
            additionalAttentionTable = 
               additionalAttentionTable
                  .link(new HTMLString("Check why the class is a ")
                          .append(HTMLString.bold("Tradition Breaker")),
                        LinkActionTypes.PAGE,
                        visitor,
                        new Object[] { aei, "TraditionBreaker" })
                  .append(".")
                  .newline();
         }
         distortedHierarchyStr = distortedHierarchyStr.attentionTable(additionalAttentionTable);
      }
      // Removing the spaces from "Distorted Hierarchy" gives "DistortedHierarchy", the key passed
      // to QDIUtil.
      return distortedHierarchyStr.hline()
                                  .append(
                                       DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Distorted Hierarchy",
                                                                                   QDIUtil.getImpactedQualityConcerns("Distorted Hierarchy".replaceAll(" ", "")),
                                                                                   visitor,
                                                                                   aei)
                                    );
   }

}
