/*
 * Builds a two-tab strip for system pages: the Quality Deficit Index tab and the Overview Pyramid
 * tab under "Summary". currentlyActive names the selected tab, is passed to both htmlTab calls,
 * and starts as the Quality Deficit Index.
 */
package com.allenex.infusion.plugins.details.hld;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.html.IHTMLContentProviderExtension;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class EntityOverview extends AbstractContentProvider
   implements IHTMLContentProviderExtension {

   private static final long serialVersionUID = -4713499949699027877L;
   /**
    * Changed only through handleParameters, and the value stays for later renderings by this
    * instance.
    */
   private String currentlyActive = "Quality Deficit Index";

   public EntityOverview() {
      super("EntityOverview", "system");
   }   
   
   public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
      HTMLString toReturn = new HTMLString();
      
      toReturn = toReturn.append(HTMLString.htmlTab(aei, visitor, "", "Quality Deficit Index", currentlyActive ));
      toReturn = toReturn.append(HTMLString.htmlTab(aei, visitor, "Summary", "Overview Pyramid", currentlyActive ));

      return toReturn.makeTabs().newline();

   }
   public void handleParameters(Object... params) {
      // Reads only the first parameter, which must be a String; an empty array throws.
      this.currentlyActive = (String) params[0];
   }
}
