package com.allenex.infusion.gui.ui.browser.links.grouplink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render GroupLink; any other visitor gets the base link
 * rendering.
 */
public interface IGroupLinkVisitor extends ILinkVisitor {
	HTMLString visit(GroupLink l);
}
