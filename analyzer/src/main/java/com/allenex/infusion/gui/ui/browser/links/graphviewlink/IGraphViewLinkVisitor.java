package com.allenex.infusion.gui.ui.browser.links.graphviewlink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render GraphLink; any other visitor gets the base link
 * rendering.
 */
public interface IGraphViewLinkVisitor extends ILinkVisitor {
	HTMLString visit(GraphLink l);
}
