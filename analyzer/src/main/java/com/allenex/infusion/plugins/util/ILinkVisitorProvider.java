package com.allenex.infusion.plugins.util;

import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Supplies the link visitor with which pages of a freshly built model are rendered.
 */
public interface ILinkVisitorProvider {
	ILinkVisitor getLinkVisitor();
}
