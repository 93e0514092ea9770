package com.allenex.infusion.gui.ui.browser.links.openviewlink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render OpenViewLink; any other visitor gets the base link
 * rendering.
 */
public interface IOpenViewLinkVisitor extends ILinkVisitor {
	HTMLString visit(OpenViewLink l);
}
