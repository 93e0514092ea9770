/*
 * Wraps a group with a detail name, a color filter, a title, a status text and a clusterer. The
 * group's ID serves as the instance address. Executing passes the group, filter, status text,
 * clusterer and title to each listener and skips empty groups. Rendering goes through a group-link
 * visitor when one is available.
 */
package com.allenex.infusion.gui.ui.browser.links.grouplink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.infusion.plugins.clusters.Clusterer;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class GroupLink extends LinkWithEntity {
    protected GroupEntity referedGroup;
    protected String detailName;
    private final String statusText;
    private final Clusterer clusterer;
    private final ColorFilter colorFilter;
    private String title;

    public GroupLink(GroupEntity referedGroup, String detailName, ColorFilter colorFilter, String title,
                     String statusText, Clusterer clusterer) {
        super(referedGroup);
        this.referedGroup = referedGroup;
        this.detailName = detailName;
        this.colorFilter = colorFilter;
        this.title = title;
        this.statusText = statusText;
        this.clusterer = clusterer;
    }

    @Override
    protected Long getInstanceAddress() {
        // Unlike the address-based links, this returns the group ID directly and never clears
        // isLink.
        return referedGroup.getGroupID();
    }

    @Override
    public void execute() {
        if (referedGroup.size() == 0) {
            return;
        }

        for (ILinkExecutedListener updater : linkExecutedListeners) {
            // The argument order differs from the constructor: the title comes last, after the
            // clusterer.
            updater.executed(referedGroup, colorFilter, statusText, clusterer, title );
        }
    }

    @Override
    protected HTMLString visitLink(ILinkVisitor v) {
        if (!(v instanceof IGroupLinkVisitor)) {
            return super.visitLink(v);
        }
        return ((IGroupLinkVisitor) v).visit(this);
    }
}
