package com.allenex.infusion.gui.ui.browser.links.sourcelink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render SourceLink; any other visitor gets the base link
 * rendering.
 */
public interface ISourceLinkVisitor extends ILinkVisitor {
	HTMLString visit(SourceLink l);
}
