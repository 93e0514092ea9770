/*
 * A link tied to an entity and two start/end ranges. Executing it hands the entity and all four
 * bounds to each registered listener's selfDuplicationComparatorLinkExecuted. Visitors
 * implementing ISelfDuplicationComparatorLinkVisitor render it themselves, and others get the
 * parent's handling.
 */
package com.allenex.infusion.gui.ui.browser.links.selfduplicationcomparatorlink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;

public class SelfDuplicationComparatorLink extends LinkWithEntity {

	/**
	 * The bounds are boxed Longs, so any of them may be null, and a null one shows as "null" in
	 * the descriptor.
	 */
	private final Long firstStart;
	private final Long firstEnd;
	private final Long secondStart;
	private final Long secondEnd;

	public SelfDuplicationComparatorLink(AbstractEntityInterface aei, Long firstStart, Long firstEnd,
			Long secondStart, Long secondEnd) {
		super(aei);
		this.firstStart = firstStart;
		this.firstEnd = firstEnd;
		this.secondStart = secondStart;
		this.secondEnd = secondEnd;
	}

	@Override
	public String descriptor() {
		// For example, bounds 10, 20, 40 and 50 give SelfDuplicationComparatorLink_10_20_40_50.
		return this.getClass().getSimpleName() + '_' + firstStart + '_' + firstEnd + '_' + secondStart + '_'
				+ secondEnd;
	}

	@Override
	public void execute() {
		for (ILinkExecutedListener listener : (ArrayList<ILinkExecutedListener>) linkExecutedListeners) {
			listener.selfDuplicationComparatorLinkExecuted(referedEntity, firstStart, firstEnd, secondStart, secondEnd);
		}
	}

	@Override
	protected HTMLString visitLink(ILinkVisitor visitor) {
		// Visitors of any other type fall back to the parent's handling.
		if (! (visitor instanceof ISelfDuplicationComparatorLinkVisitor)) {
			return super.visitLink(visitor);
		}

		return ((ISelfDuplicationComparatorLinkVisitor) visitor).visit(this);
	}

}
