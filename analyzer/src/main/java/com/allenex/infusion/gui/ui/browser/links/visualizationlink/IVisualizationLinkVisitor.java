package com.allenex.infusion.gui.ui.browser.links.visualizationlink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render VisualizationLink; any other visitor gets the base link
 * rendering.
 */
public interface IVisualizationLinkVisitor extends ILinkVisitor {
	HTMLString visit(VisualizationLink l);
}
