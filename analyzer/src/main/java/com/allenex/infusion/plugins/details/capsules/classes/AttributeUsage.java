package com.allenex.infusion.plugins.details.capsules.classes;

import com.allenex.infusion.plugins.clusters.AttributeUsageClusterer;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Provide information related to common and fragmented (common and divergent) attribute usage
 * by methods of a class.
 * 
 */
public class AttributeUsage extends AbstractContentProvider {
	private static final long serialVersionUID = 6097758380020508218L;

	public AttributeUsage() {
		// Shown only for entities of type "class".
		super("AttributeUsage", "class");
	}

	/**
	 * Computes and displays attribute usage information for the given class.
	 * 
	 */
	public HTMLString generateHTMLContent(AbstractEntityInterface cls, ILinkVisitor visitor) {
		// A new clusterer is built on every call, so nothing is kept between renderings.
		return new AttributeUsageClusterer(cls).toHTML(visitor);
	}
}
