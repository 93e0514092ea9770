/*
 * A link tied to an entity that, when executed, asks every registered listener to open the view
 * named by viewID, passing the entity and the argument list as given. The view ID is also appended
 * to the inherited address, and visitors that know this link type render it themselves.
 */
package com.allenex.infusion.gui.ui.browser.links.openviewlink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class OpenViewLink extends LinkWithEntity {

	private String viewID;

	private final List<Object> arguments;

	public OpenViewLink(AbstractEntityInterface aei, String viewID, List<Object> arguments) {
		super(aei);
		this.viewID = viewID;
		this.arguments = arguments;
	}

	@Override
	public String descriptor() {
		// The arguments appear through the list's own string form, so links to the same view with
		// different arguments usually get different descriptors.
		return this.getClass().getSimpleName() + '_' + viewID + '_' + arguments;
	}

	@Override
	public HTMLString getAddress() {
		return super.getAddress().append(new HTMLString(viewID));
	}

	@Override
	public void execute() {
		for (ILinkExecutedListener listener : (ArrayList<ILinkExecutedListener>) linkExecutedListeners) {
			listener.openViewLinkExecuted(referedEntity, viewID, arguments);
		}
	}

	@Override
	protected HTMLString visitLink(ILinkVisitor visitor) {
		// Visitors that do not implement IOpenViewLinkVisitor fall back to the parent's handling.
		if (! (visitor instanceof IOpenViewLinkVisitor)) {
			return super.visitLink(visitor);
		}

		return ((IOpenViewLinkVisitor) visitor).visit(this);
	}

}
