package com.allenex.infusion.gui.ui.browser.links.opendoublemlt;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render OpenDoubleMLTLink; any other visitor gets the base link
 * rendering.
 */
public interface IOpenDoubleMLTLinkVisitor extends ILinkVisitor {
	HTMLString visit(OpenDoubleMLTLink l);
}
