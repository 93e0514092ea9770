package com.allenex.infusion.gui.ui.browser.links.comparatorlink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render ComparatorLink; any other visitor gets the base link
 * rendering.
 */
public interface IComparatorLinkVisitor extends ILinkVisitor {
	HTMLString visit(ComparatorLink l);
}
