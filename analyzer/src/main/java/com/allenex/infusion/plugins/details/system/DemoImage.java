/*
 * Shows the image found for "demo.png", with "Demo" as the second argument, while Semaphore
 * reports a red light, and an empty HTMLString otherwise.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class DemoImage extends AbstractContentProvider {

    private static final long serialVersionUID = -8358624359481618665L;

    public DemoImage () {
	super("DemoImage");
    }

    @Override
    public HTMLString generateHTMLContent (AbstractEntityInterface aei, ILinkVisitor view) {
	// Neither the entity nor the visitor affects the output. Only the semaphore state read at call
	// time does, so two renderings of the same entity can differ.
	if (Semaphore.isRedLight())
	    return new HTMLString().findImage("demo.png", "Demo");
	  
	return new HTMLString();
    }

}
