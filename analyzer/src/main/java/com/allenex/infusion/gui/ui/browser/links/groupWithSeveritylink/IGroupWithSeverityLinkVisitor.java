/*
 * Extends the link visitor with an overload that renders a GroupWithMetricLink as HTML; that link
 * checks for this type before dispatching.
 */
package com.allenex.infusion.gui.ui.browser.links.groupWithSeveritylink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

public interface IGroupWithSeverityLinkVisitor extends ILinkVisitor {
    HTMLString visit(GroupWithMetricLink l);
}
