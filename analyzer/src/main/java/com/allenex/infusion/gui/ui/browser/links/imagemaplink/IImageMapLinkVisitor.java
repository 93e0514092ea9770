package com.allenex.infusion.gui.ui.browser.links.imagemaplink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render ImageMapLink; any other visitor gets the base link
 * rendering.
 */
public interface IImageMapLinkVisitor extends ILinkVisitor {
	HTMLString visit(ImageMapLink l);
}
