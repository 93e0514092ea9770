/*
 * Produces the short HTML summary for a module with Underutilized Interface. It writes one
 * sentence naming the entity type, then a bullet list of signatures of the public functions that
 * no function outside the module calls. It uses the same caller test as the detailed page. The
 * text then goes to the base class together with related Blob Module details.
 */
package com.allenex.infusion.plugins.underutilizedinterface;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;

public class ShortDetailUnderutilizedInterface extends ShortDetail {
  private static final long serialVersionUID = 1099924118642216359L;

  public ShortDetailUnderutilizedInterface() {
    super("Short Detail Underutilized Interface", "module");
  }

  @Override
  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
    HTMLString oneliner = new HTMLString();
    // The type name is read from the entity rather than fixed to "module", and it is used both in
    // the sentence and for the related-problems section.
    String type = HTMLString.entityTypeName(aei);

    oneliner =
        oneliner
            .append("The " + type)
            .append(
                " defines many public functions while few of them seem to be actually used");

    ArrayList<HTMLString> l = new ArrayList<HTMLString>();
    GroupEntity functions = aei.getGroup("function group");

    for (AbstractEntityInterface f : functions.applyFilter("is public").getElements()) {
      HTMLString item = new HTMLString();
      // Only callers outside functions count, so a public function used solely within its own
      // module is listed. Its signature is rendered without links.
      if (f.getGroup("incoming caller model functions").exclude(functions).size() == 0) {
        item.append(f.generateHTMLCodeWithoutLinks("Signature", null));
        l.add(item);
      }
    }

    // The lead-in sentence is appended unconditionally, whatever the size of l.
    oneliner =
        oneliner.append(" The following interface functions seem unused:").strings2Bullets(l);

    // Add other design flaws that relate to this one.
    return appendDesignProblemsDetails(
        type,
        1,
        buildDesignProblemsDetails(aei, new String[] {"Blob Module"}),
        oneliner);
  }
}
