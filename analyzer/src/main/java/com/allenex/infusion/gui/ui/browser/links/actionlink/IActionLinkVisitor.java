package com.allenex.infusion.gui.ui.browser.links.actionlink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render ActionLink; any other visitor gets the base link
 * rendering.
 */
public interface IActionLinkVisitor extends ILinkVisitor {
	HTMLString visit(ActionLink l);
}
