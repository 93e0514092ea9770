/*
 * Records one report page as an entity paired with a page name, plus whether it has been
 * processed. Entity and page name are fixed at construction, while setProcessed can change the
 * flag later.
 */
package com.allenex.infusion.gui.ui.browser.links;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class OptimizedReportStackElement {

	private boolean processed;
	private final AbstractEntityInterface theEntity;
	private final String pageName;

	public OptimizedReportStackElement(AbstractEntityInterface theEntity,
			String pageName, boolean processed) {
		this.theEntity = theEntity;
		this.pageName = pageName;
		setProcessed(processed);
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public boolean isProcessed() {
		return processed;
	}

	public AbstractEntityInterface getTheEntity() {
		return theEntity;
	}

	public String getPageName() {
		return pageName;
	}
}
