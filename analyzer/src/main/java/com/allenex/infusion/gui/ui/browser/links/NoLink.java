/*
 * Link action that leads nowhere: its address is zero and execute() does nothing.
 */
package com.allenex.infusion.gui.ui.browser.links;

import com.allenex.metameta.utils.links.AbstractLinkAction;

public class NoLink extends AbstractLinkAction {
	@Override
	protected Long getInstanceAddress() {
		return 0L;
	}

	@Override
	public void execute() {
	}

}
