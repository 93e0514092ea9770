/*
 * Wraps an entity and an action identifier as a clickable link. Executing the link hands the pair
 * to every registered listener. Rendering dispatches to an action-specific visitor when one is
 * supplied.
 */
package com.allenex.infusion.gui.ui.browser.links.actionlink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class ActionLink extends LinkWithEntity {
    private final String actionId;

    public ActionLink(AbstractEntityInterface aei, String actionId) {
        super(aei);
        this.actionId = actionId;
    }

    @Override
    public String descriptor() {
        // Spaces are stripped from the action id, so "Show Details" gives
        // "ActionLink_ShowDetails".
        return getClass().getSimpleName() + '_' + actionId.replaceAll(" ", "");
    }

    @Override
    public void execute() {
        for (ILinkExecutedListener updater : linkExecutedListeners) {
            updater.actionLinkExecuted(referedEntity, actionId);
        }
    }

    @Override
    protected HTMLString visitLink(ILinkVisitor v) {
        // A visitor that doesn't handle action links falls back to the inherited rendering.
        if (!(v instanceof IActionLinkVisitor)) {
            return super.visitLink(v);
        }
        return ((IActionLinkVisitor) v).visit(this);
    }
}
