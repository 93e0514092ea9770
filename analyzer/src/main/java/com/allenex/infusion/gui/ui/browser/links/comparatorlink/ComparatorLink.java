/*
 * Pairs a reference entity with a duplicate of it. Executing the link passes both entities to each
 * listener as a comparator event. Rendering uses a comparator visitor when the given visitor
 * supports one.
 */
package com.allenex.infusion.gui.ui.browser.links.comparatorlink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class ComparatorLink extends LinkWithEntity {
    private final AbstractEntityInterface duplicated;

    public ComparatorLink(AbstractEntityInterface referenceEntity, AbstractEntityInterface duplicated) {
        super(referenceEntity);
        this.duplicated = duplicated;
    }

    @Override
    public String descriptor() {
        // The descriptor is keyed on the duplicate's address, not the reference entity's, so
        // comparisons against the same reference still get distinct descriptors.
        return getClass().getSimpleName()+'_'+duplicated.getProperty("address").getValue();
    }

    @Override
    public void execute() {
        for (ILinkExecutedListener updater : linkExecutedListeners) {
            // Listeners receive the reference entity first and the duplicate second.
            updater.comparatorLinkExecuted(referedEntity, duplicated);
        }
    }

    @Override
    protected HTMLString visitLink(ILinkVisitor v) {
        if (!(v instanceof IComparatorLinkVisitor)) {
            return super.visitLink(v);
        }
        return ((IComparatorLinkVisitor) v).visit(this);
    }
}
