package com.allenex.infusion.gui.ui.browser.links.groupsWithStrings;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Visitors that implement this interface render GroupsWithStrings; any other visitor gets the base link
 * rendering.
 */
public interface IGroupsWithStringsLinkVisitor extends ILinkVisitor {
	HTMLString visit(GroupsWithStrings l);
}
