package com.allenex.metameta.utils.html;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Produces one part of the HTML page of an entity. The visitor may be null: links are then
 * rendered as plain text.
 */
public interface IHTMLContentProvider {
	HTMLString generateHTMLContent(AbstractEntityInterface entity, ILinkVisitor visitor);
}
