package com.allenex.infusion.gui.ui.browser.links.helplink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render HelpLink; any other visitor gets the base link
 * rendering.
 */
public interface IHelpLinkVisitor extends ILinkVisitor {
	HTMLString visit(HelpLink l);
}
