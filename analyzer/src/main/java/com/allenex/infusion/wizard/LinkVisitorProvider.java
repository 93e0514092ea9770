/*
 * Picks the link visitor to use: a NoLinkVisitor when the default model repository has no system
 * loaded or when Semaphore reports a red light, and otherwise a ScreenLinkVisitor.
 */
package com.allenex.infusion.wizard;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.gui.ui.browser.links.NoLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.ScreenLinkVisitor;
import com.allenex.infusion.plugins.util.ILinkVisitorProvider;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class LinkVisitorProvider implements ILinkVisitorProvider {

	@Override
	public ILinkVisitor getLinkVisitor() {
		if (DefaultModelRepository.getModelRepository().getSystem() == null) {
			return new NoLinkVisitor();
		}
		if (Semaphore.isRedLight()) {
			return new NoLinkVisitor();
		}
		return new ScreenLinkVisitor();
	}


}
