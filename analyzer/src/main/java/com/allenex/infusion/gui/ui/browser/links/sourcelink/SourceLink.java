/*
 * A link that asks every registered listener to show the source of its entity, optionally with
 * locations to highlight and a message. Which listener call is made depends only on whether a
 * location list was supplied. Both calls pass true and then false as their last two flags.
 */
package com.allenex.infusion.gui.ui.browser.links.sourcelink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class SourceLink extends LinkWithEntity {

	/**
	 * This stays null under the one-argument constructor. execute tests for null, not for
	 * emptiness, so an empty list still takes the highlighting call.
	 */
	private List<Location> locationsToHighlight = null;

	private String highlightMessage = null;

	public SourceLink(AbstractEntityInterface aei) {
		super(aei);
	}

	public SourceLink(AbstractEntityInterface aei, List<Location> locationsToHighlight, String highlightMessage) {
		super(aei);
		this.locationsToHighlight = locationsToHighlight;
		this.highlightMessage = highlightMessage;
	}

	@Override
	public String descriptor() {
		// The location count is appended when highlighting is set, so three locations give
		// SourceLink3, while a plain link gives just SourceLink.
		return this.getClass().getSimpleName() + (locationsToHighlight != null ? locationsToHighlight.size() : "");
	}

	@Override
	public void execute() {

		for (ILinkExecutedListener listener : (ArrayList<ILinkExecutedListener>) linkExecutedListeners) {
			if (locationsToHighlight != null) {
				listener.showSourceCodeLinkExecuted(referedEntity, locationsToHighlight, highlightMessage, true, false);
			} else {
				listener.showSourceCodeLinkExecuted(referedEntity, true, false);
			}
		}
	}

	@Override
	protected HTMLString visitLink(ILinkVisitor visitor) {
		// Visitors that do not implement ISourceLinkVisitor get the parent's handling.
		if (! (visitor instanceof ISourceLinkVisitor)) {
			return super.visitLink(visitor);
		}

		return ((ISourceLinkVisitor) visitor).visit(this);
	}
}
