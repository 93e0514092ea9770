package com.allenex.metameta.utils.links;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * An action behind a link of an HTML page. Its address (descriptor, instance address) identifies it
 * in the ResourceManager's link registry; the browser hands that address back when the link is
 * clicked, and the registered action is then executed and tells its listeners.
 */
public abstract class AbstractLinkAction {

	protected List<ILinkExecutedListener> linkExecutedListeners = new ArrayList<ILinkExecutedListener>();

	protected Long instanceAddress;

	/** Cleared by subclasses whose target cannot be reached; the link then renders as plain text. */
	protected boolean isLink = true;

	private HTMLString displayedName = new HTMLString();

	public AbstractLinkAction() {
	}

	/**
	 * The number that, together with the descriptor, tells this link apart from others of its kind.
	 */
	protected abstract Long getInstanceAddress();

	public abstract void execute();

	/**
	 * The kind of the link; subclasses add what distinguishes their targets.
	 */
	protected String descriptor() {
		return getClass().getSimpleName();
	}

	/**
	 * descriptor + "_" + instance address + "_", for example "GotoPageLink_Overview_12_".
	 */
	public HTMLString getAddress() {
		return new HTMLString(descriptor() + "_" + getInstanceAddress() + "_");
	}

	public HTMLString getDisplayedName() {
		return displayedName;
	}

	public void setDisplayedName(HTMLString name) {
		displayedName = name == null ? new HTMLString() : name;
	}

	/**
	 * The entity the link leads to; none for links that are not about an entity.
	 */
	public AbstractEntityInterface getEntity() {
		return null;
	}

	/**
	 * The image-map area of the link; none for ordinary links.
	 */
	public String getCoordinates() {
		return null;
	}

	/**
	 * Adds listener once; links are shared between pages, so the same listener may be offered
	 * every time the link is clicked.
	 */
	public void addExecutionListener(ILinkExecutedListener listener) {
		if (listener != null && !linkExecutedListeners.contains(listener)) {
			linkExecutedListeners.add(listener);
		}
	}

	/**
	 * Renders this link with visitor. Without a visitor, for a link that cannot be reached, or for
	 * an entity the visitor does not link, only the displayed name is rendered.
	 */
	public HTMLString accept(ILinkVisitor visitor) {
		if (visitor == null) {
			return new HTMLString().append(getDisplayedName());
		}
		getAddress();
		if (!isLink) {
			return new HTMLString().append(getDisplayedName());
		}
		AbstractEntityInterface entity = getEntity();
		if (entity != null && !visitor.shouldLink(entity)) {
			return new HTMLString().append(getDisplayedName());
		}
		return visitLink(visitor);
	}

	/**
	 * The rendering for visitors that do not know this kind of link: an anchor to the address.
	 */
	protected HTMLString visitLink(ILinkVisitor visitor) {
		String address = getAddress().toString();
		try {
			address = URLEncoder.encode(address, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
		}
		return new HTMLString().appendHTML("<a href=http://" + address + ">").append(getDisplayedName())
				.appendHTML("</a>");
	}
}
