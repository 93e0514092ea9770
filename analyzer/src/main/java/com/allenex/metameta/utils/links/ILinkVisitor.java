package com.allenex.metameta.utils.links;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

/**
 * Renders link actions into HTML. Each kind of link has its own visitor interface extending this
 * one; a visitor that does not implement it gets the link's default rendering.
 */
public interface ILinkVisitor {

	/**
	 * Whether pages rendered with this visitor may be cached.
	 */
	boolean shouldCache();

	/**
	 * Whether a reference to entity is rendered as a link or as plain text.
	 */
	boolean shouldLink(AbstractEntityInterface entity);
}
