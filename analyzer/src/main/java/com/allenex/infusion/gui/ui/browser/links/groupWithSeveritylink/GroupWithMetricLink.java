/*
 * Wraps a group with a predicate stack, a title, a message and a secondary id. Executing forwards
 * all five values to each listener unless the group is empty. The group's "address" property, when
 * present, serves as the instance address; otherwise the link is marked as not a link. Rendering
 * uses the severity-group visitor when the given visitor supports it.
 */
package com.allenex.infusion.gui.ui.browser.links.groupWithSeveritylink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.List;

public class GroupWithMetricLink extends LinkWithEntity {
    protected GroupEntity referedGroup;
    /**
     * The list is held by reference, not copied, and getRules returns this same list, so a
     * caller's later changes reach execute.
     */
    private final List<String> previousPredicateStack;
    private final String message;
    private String title;
    /**
     * The null initializer is always overwritten by the constructor argument, which may itself be
     * null.
     */
    private String secondaryID = null;

    public GroupWithMetricLink(GroupEntity referedGroup, List<String> previousPredicateStack, String title,
                               String message, String secondaryID) {
        super(referedGroup);
        this.referedGroup = referedGroup;
        this.previousPredicateStack = previousPredicateStack;
        this.title = title;
        this.message = message;
        this.secondaryID = secondaryID;
    }

    @Override
    protected Long getInstanceAddress() {
        ResultEntity addressProperty = referedEntity.getProperty("address");
        if (addressProperty == null) {
            // without an address the entity is not rendered as a link
            isLink = false;
            instanceAddress = super.getInstanceAddress();
        } else {
            // The cast requires a Long value, or it throws ClassCastException.
            instanceAddress = (Long) addressProperty.getValue();
        }
        return instanceAddress;
    }

    @Override
    public void execute() {
        // An empty group notifies no listener.
        if (referedGroup.size() == 0) {
            return;
        }

        for (ILinkExecutedListener updater : linkExecutedListeners) {
            updater.executed(referedGroup, previousPredicateStack, title, message, secondaryID);
        }
    }

    @Override
    protected HTMLString visitLink(ILinkVisitor v) {
        if (!(v instanceof IGroupWithSeverityLinkVisitor)) {
            return super.visitLink(v);
        }
        return ((IGroupWithSeverityLinkVisitor) v).visit(this);
    }

    public List<String> getRules() {
        return previousPredicateStack;
    }
}
