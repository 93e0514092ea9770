/*
 * Declares the callbacks through which a view reacts to a clicked link, one method per kind of
 * target. AbstractLinkAction keeps implementations in its listener list and adds each listener at
 * most once, so offering the same listener again on later clicks does not add it twice.
 */
package com.allenex.metameta.utils.links;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Told by a link action when it is executed; each kind of link calls its own method.
 */
public interface ILinkExecutedListener {

	/** A page of entity (address id) is to be shown. */
	void executed(Long id, AbstractEntityInterface entity, String pageName);

	/** Ready-made HTML is to be shown. */
	void executed(HTMLString detailHTML);

	/** A help page is to be shown. */
	void executed(String helpKey);

	void executed(HashMap<String, GroupEntity> groups, ColorFilter filter, String statusText,
			ArrayList<String> parents, AbstractEntityInterface referenceEntity);

	void executed(GroupEntity group, ColorFilter filter, String statusText, Object clusterer, String title);

	/**
	 * The arguments follow the order in which HTMLString.linkWithMetrics passes group, metrics,
	 * header, message and secondaryId to its link.
	 */
	void executed(GroupEntity group, List<String> metrics, String header, String message, String secondaryId);

	void cyclesOnGraphLinkExecuted(AbstractEntityInterface entity);

	void graphViewLinkExecuted(AbstractEntityInterface entity, GroupEntity group, String relation);

	void comparatorLinkExecuted(AbstractEntityInterface entity, AbstractEntityInterface target);

	void comparatorLinkExecuted(String leftSourceCode, String rightSourceCode, String leftFileName,
			String rightFileName);

	void selfDuplicationComparatorLinkExecuted(AbstractEntityInterface entity, Long firstInitialLine,
			Long firstFinalLine, Long secondInitialLine, Long secondFinalLine);

	void openViewLinkExecuted(AbstractEntityInterface entity, String viewId, List<Object> parameters);

	void showSourceCodeLinkExecuted(AbstractEntityInterface entity, boolean append, boolean reuseExistingViews);

	/**
	 * entity, lineNumbers and queryString match the values HTMLString.showSourceCode passes for a
	 * source link; the two flags are not among them.
	 */
	void showSourceCodeLinkExecuted(AbstractEntityInterface entity, List lineNumbers, String queryString,
			boolean append, boolean reuseExistingViews);

	void openDoubleMLTLinkExecuted(GroupEntity leftGroup, GroupEntity rightGroup, String leftGroupName,
			String rightGroupName, ColorFilter filter, String label, ArrayList<String> sources, String header);

	/**
	 * Takes the named group maps, labels, filter, sources and header in the order HTMLString
	 * passes them for an OPEN_DOUBLE_MLT_LINK; openDoubleMLTLinkExecuted takes single groups
	 * instead.
	 */
	void openDoubleMLT(HashMap<String, GroupEntity> leftGroups, HashMap<String, GroupEntity> rightGroups,
			String leftGroupName, String rightGroupName, ColorFilter filter, String label,
			ArrayList<String> sources, String header);

	/**
	 * Mirrors the group, reference, duplication type and header that
	 * HTMLString.linkWithDuplication passes.
	 */
	void duplicationLinkExecuted(GroupEntity group, AbstractEntityInterface referenceEntity,
			HTMLString.DuplicationType duplicationType, String header);

	void actionLinkExecuted(AbstractEntityInterface entity, String actionId);

	void writeIgnoreRuleToRulesFileExecuted(AbstractEntityInterface entity, String actionId);
}
