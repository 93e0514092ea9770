/*
 * Emits a horizontal rule while Semaphore reports a red light, and an empty HTMLString otherwise.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class DemoHline extends AbstractContentProvider {

    private static final long serialVersionUID = -8358624359481618665L;

    public DemoHline () {
	super("DemoHline");
    }

    @Override
    public HTMLString generateHTMLContent (AbstractEntityInterface aei, ILinkVisitor view) {
	// The entity and the visitor are ignored. The result depends only on the semaphore state at
	// the moment of the call, so it can change between renderings.
	if (Semaphore.isRedLight())
	    return new HTMLString().hline();
	  
	return new HTMLString();
    }

}
