/*
 * Represents a group together with a second entity, a duplication type and a message. The group is
 * also the link's own entity, so its "address" property, when present, becomes the instance
 * address. Executing forwards all four values to each listener, but an empty group triggers
 * nothing. Rendering goes through a duplication visitor when one is available.
 */
package com.allenex.infusion.gui.ui.browser.links.duplicationlink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class DuplicationLink extends LinkWithEntity {
    protected GroupEntity referedGroup;
    /**
     * The second entity handed to listeners alongside the group; unlike the group, it is not the
     * link's own entity.
     */
    private final AbstractEntityInterface referenceEntity;
    private final HTMLString.DuplicationType typeOfDuplication;
    private final String message;

    public DuplicationLink(GroupEntity referedGroup, AbstractEntityInterface referenceEntity, HTMLString.DuplicationType typeOfDuplication, String message ) {
        super(referedGroup);
        this.referedGroup = referedGroup;
        this.referenceEntity = referenceEntity;
        this.typeOfDuplication = typeOfDuplication;
        this.message = message;
    }

    @Override
    protected Long getInstanceAddress() {
        // A missing property clears isLink and defers to the inherited address. Otherwise the
        // value is cast to Long, so a non-Long value throws ClassCastException.
        ResultEntity addressProperty = referedEntity.getProperty("address");
        if (addressProperty == null) {
            // without an address the entity is not rendered as a link
            isLink = false;
            instanceAddress = super.getInstanceAddress();
        } else {
            instanceAddress = (Long) addressProperty.getValue();
        }
        return instanceAddress;
    }

    @Override
    public void execute() {
        // With an empty group, no listener is notified at all.
        if (referedGroup.size() == 0) {
            return;
        }

        for (ILinkExecutedListener updater : linkExecutedListeners) {
            updater.duplicationLinkExecuted(referedGroup, referenceEntity, typeOfDuplication, message);
        }
    }

    @Override
    protected HTMLString visitLink(ILinkVisitor v) {
        if (!(v instanceof IDuplicationLinkVisitor)) {
            return super.visitLink(v);
        }
        return ((IDuplicationLinkVisitor) v).visit(this);
    }
}
