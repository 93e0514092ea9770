/*
 * Renders a variable-like entity as its name, a colon, and its type, with both name and type
 * linked. It is registered for variables, attributes, local variables and parameters.
 */
package com.allenex.infusion.plugins.details.variables;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class Signature extends AbstractContentProvider {
    private static final long serialVersionUID = 4112369468956323467L;

    public Signature() {
        super("Signature", new String[] { "variable", "attribute", "local variable", "parameter" });
    }

    public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor ilc) {
        // The cast assumes every entity routed here is a Variable; any other entity causes a
        // ClassCastException.
        Variable v = (Variable) aei;

        return new HTMLString().link(v, ilc).append(" : ").link(v.getType(), ilc);
    }

}
