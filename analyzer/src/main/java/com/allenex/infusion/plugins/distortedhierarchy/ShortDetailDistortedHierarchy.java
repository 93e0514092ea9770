/*
 * Builds the short summary for a Distorted Hierarchy class: a fixed description followed by
 * related design problems gathered through the inherited ShortDetail helpers. The related problems
 * are looked up both on the class itself and on its methods.
 */
package com.allenex.infusion.plugins.distortedhierarchy;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class ShortDetailDistortedHierarchy extends ShortDetail {

   /**
    * Generated serial version UID
    */
   private static final long serialVersionUID = 7185156613767210774L;

   /**
    * Default constructor.
    */
   public ShortDetailDistortedHierarchy() {
      // Registers under this name and limits the detail to classes.
      super("Short Detail Distorted Hierarchy", new String[] { "class" });
   }
   
   /**
    * Generates the actual HTMLString, building it from the keys specific to the
    * design problem itself, and from the referenced and referencing design problems, as returned
    * by the respective appendDesignProblemsDetails(..) methods.
    */
   public HTMLString generateHTMLContent(AbstractEntityInterface aei,
                                         ILinkVisitor visitor) {
       HTMLString shortDesc =
          new HTMLString().append("The class is the root of a ")
                          .append(HTMLString.bold("hierarchy that is unusually narrow and deep"))
                          .append(", whereby the depth of the hierarchy doesn't seem justified, because subclasses barely extend the interface at all.");
       // The related-problem list is handed over in the order buildRelatedDesignProblemsDetails
       // built it.
       return appendDesignProblemsDetails("class", 2, buildRelatedDesignProblemsDetails(aei), shortDesc);
   }

   private List<HTMLString> buildRelatedDesignProblemsDetails(AbstractEntityInterface aei) {
      List<HTMLString> list = new ArrayList<HTMLString>(2);
      // Flaws the class is, worded "it is a", come first. Refused Parent Bequest follows, worded
      // "it is affected by".
      list.addAll(buildDesignProblemsDetails(aei,
                                             new String[] { "Schizophrenic Class","Tradition Breaker" },
                                             "it is a"));
      list.addAll(buildDesignProblemsDetails(aei,
                                             new String[] { "Refused Parent Bequest" },
                                             "it is affected by"));
      // Sibling Duplication is looked up on the class's method group rather than on the class, and
      // "method" is passed as the label for those members.
      list.addAll(buildChildrenDesignProblemsDetails(aei,
                                                     new String[] { "Sibling Duplication" }, 
                                                     aei.getGroup("method group"), 
                                                     "method"));
      return list;
   }

}
