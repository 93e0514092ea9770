package com.allenex.infusion.gui.ui.browser.links.gotopagelink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render GotoPageLink; any other visitor gets the base link
 * rendering.
 */
public interface IGotoPageLinkVisitor extends ILinkVisitor {
	HTMLString visit(GotoPageLink l);
}
