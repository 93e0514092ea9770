package com.allenex.infusion.gui.ui.browser.links.selfduplicationcomparatorlink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render SelfDuplicationComparatorLink; any other visitor gets the base link
 * rendering.
 */
public interface ISelfDuplicationComparatorLinkVisitor extends ILinkVisitor {
	HTMLString visit(SelfDuplicationComparatorLink l);
}
