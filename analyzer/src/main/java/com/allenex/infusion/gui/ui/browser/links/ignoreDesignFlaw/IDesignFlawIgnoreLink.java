package com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render DesignFlawIgnoreLink; any other visitor gets the base link
 * rendering.
 */
public interface IDesignFlawIgnoreLink extends ILinkVisitor {
	HTMLString visit(DesignFlawIgnoreLink l);
}
