package com.allenex.infusion.gui.ui.browser.links.multiplelink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render MultipleLink; any other visitor gets the base link
 * rendering.
 */
public interface IMultipleLinkVisitor extends ILinkVisitor {
	HTMLString visit(MultipleLink l);
}
