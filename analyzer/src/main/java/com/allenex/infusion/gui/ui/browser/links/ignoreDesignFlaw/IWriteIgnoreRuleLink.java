/*
 * Visitor interface through which a renderer builds the HTML for a WriteIgnoreRuleLink.
 */
package com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw;

import com.allenex.metameta.utils.html.HTMLString;

public interface IWriteIgnoreRuleLink 
{
    HTMLString visit(WriteIgnoreRuleLink writeIgnoreRuleLink);
}
