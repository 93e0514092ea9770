/*
 * Fills a dynamic menu with one item per saved snapshot. SnapshotsUtil builds the items, and the
 * menu reports itself enabled only while snapshots exist.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.ui.util.SnapshotsUtil;

import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.actions.CompoundContributionItem;

public class LoadAnalysisSnapshotHandler extends CompoundContributionItem {
	
	@Override
	public boolean isEnabled() {
		return SnapshotsUtil.containsSnapshots();
	}
	
	@Override
	protected IContributionItem[] getContributionItems() {
		List<IContributionItem> commandParameterList = SnapshotsUtil.createSnapshotsContributionItems();
		// The array is sized to the list, so toArray fills it directly; an empty list yields an
		// empty menu.
		return (IContributionItem[]) commandParameterList.toArray(new IContributionItem[commandParameterList.size()]);
	}
}
