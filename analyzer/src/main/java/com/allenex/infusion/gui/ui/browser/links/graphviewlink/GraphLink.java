/*
 * Opens a graph view for an entity. Built with only an entity, the link asks listeners for the
 * entity's cycles. Built with a group and a relation, it asks for a graph of that relation over
 * the group, and its descriptor then also carries the address and the relation. Rendering uses a
 * graph-view visitor when the given visitor supports one.
 */
package com.allenex.infusion.gui.ui.browser.links.graphviewlink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class GraphLink extends LinkWithEntity {
    private GroupEntity entities;
    private String relation;

    /**
     * Leaves both fields null; either one being null is enough to select the inherited descriptor
     * and the cycles event.
     */
    public GraphLink(AbstractEntityInterface aei) {
        super(aei);
    }

    public GraphLink(AbstractEntityInterface aei, GroupEntity groupEntities, String relation) {
        super(aei);
        this.entities = groupEntities;
        this.relation = relation;
    }

    @Override
    protected String descriptor() {
        if ((entities == null) || (relation == null)) {
            return super.descriptor();
        }
        // This uses toString of the address property itself rather than getValue. Spaces are
        // removed from the relation, so "calls to" becomes "callsto".
        return getClass().getSimpleName() + '_' + referedEntity.getProperty("address").toString() + '_' +
                relation.replace(" ", "");
    }

    @Override
    public void execute() {
        for (ILinkExecutedListener updater : linkExecutedListeners) {
            // without a group and relation the link shows the cycles of the entity
            if ((entities == null) || (relation == null)) {
                updater.cyclesOnGraphLinkExecuted(referedEntity);
            } else {
                updater.graphViewLinkExecuted(referedEntity, entities, relation);
            }
        }
    }

    @Override
    protected HTMLString visitLink(ILinkVisitor v) {
        if (!(v instanceof IGraphViewLinkVisitor)) {
            return super.visitLink(v);
        }
        return ((IGraphViewLinkVisitor) v).visit(this);
    }
}
