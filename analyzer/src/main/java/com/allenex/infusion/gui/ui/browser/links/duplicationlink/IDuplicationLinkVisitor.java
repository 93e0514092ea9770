package com.allenex.infusion.gui.ui.browser.links.duplicationlink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render DuplicationLink; any other visitor gets the base link
 * rendering.
 */
public interface IDuplicationLinkVisitor extends ILinkVisitor {
	HTMLString visit(DuplicationLink l);
}
