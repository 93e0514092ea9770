/*
 * Base content provider for short entity details that reports, as HTML strings, which named design
 * problems apply to an entity or to its children. The buildDesignProblemsDetails overloads first
 * make one label per problem name, then keep the labels whose names the entity satisfies as
 * conditions. appendDesignProblemsDetails turns a non-empty list into bullets under an intro line.
 * categorizeBasedOnContainer groups entities by their containers.
 */
package com.allenex.commons.plugins.util;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;

import java.util.ArrayList;
import java.util.List;

public abstract class ShortDetail extends AbstractContentProvider {

	private static final long serialVersionUID = -921281801769881132L;

	public ShortDetail(String id, String displayName) {
		super(id, displayName);
	}

	public ShortDetail(String id, String[] entities) {
		super(id, entities);
	}

	protected List<HTMLString> buildDesignProblemsDetails(AbstractEntityInterface entity, String[] availableDesignProblem) {
		return buildDesignProblemsDetails(entity, availableDesignProblem, "");
	}

	/**
	 * With prefix "Also" and problem "God Class", the label is "Also" followed by the name in
	 * bold; an empty prefix gives the bare name.
	 */
	protected List<HTMLString> buildDesignProblemsDetails(AbstractEntityInterface entity, String[] availableDesignProblem, String prefix) {
		HTMLString[] strings = new HTMLString[availableDesignProblem.length];
		for (int i = 0; i < availableDesignProblem.length; i++) {
			if (prefix.isEmpty())
				strings[i] = new HTMLString(availableDesignProblem[i]);
			else
				strings[i] = new HTMLString(prefix).append(" ").append(HTMLString.bold(availableDesignProblem[i]));
		}

		return buildDesignProblemsDetails(entity, availableDesignProblem, strings);
	}

	protected List<HTMLString> buildDesignProblemsDetails(AbstractEntityInterface entity, String designProblem, HTMLString string) {
		return buildDesignProblemsDetails(entity, new String[] { designProblem }, new HTMLString[] { string });
	}

	/**
	 * Labels are matched to names by index, so strings needs at least as many entries as names.
	 * The result keeps the input order and is empty when no condition holds.
	 */
	protected List<HTMLString> buildDesignProblemsDetails(AbstractEntityInterface entity, final String[] availableDesignProblem, HTMLString[] strings) {

		List<HTMLString> details = new ArrayList<HTMLString>(availableDesignProblem.length);

		for (int i = 0; i < availableDesignProblem.length; i++)
			if (entity.satisfiesCondition(availableDesignProblem[i]))
				details.add(strings[i]);

		return details;
	}

	/**
	 * Each problem filters the group of children; problems that match no child add no entry.
	 */
	protected List<HTMLString> buildChildrenDesignProblemsDetails(AbstractEntityInterface entity, final String[] availableDesignProblems,
			GroupEntity specializedGroup, String childrenType) {

		List<HTMLString> details = new ArrayList<HTMLString>(availableDesignProblems.length);
		for (String dp : availableDesignProblems) {
			GroupEntity filtered = specializedGroup.applyFilter(dp);
			List<AbstractEntityInterface> elements = filtered.getElements();

			if (elements.size() == 0)
				continue;

			String fmt = "it has following %s that %s affected by";

			// "Blob Operation" drops "affected by", so it reads as a property of the children.
			// With more than one child, childrenType is pluralised through HTMLString.plural and
			// "are" replaces "is".
			if (dp.equals("Blob Operation"))
				fmt = "it has following %s that %s";
			details.add(new HTMLString().append(String.format(fmt, elements.size() > 1 ? HTMLString.plural(childrenType) : childrenType, elements.size() > 1 ? "are"
					: "is")).append(" ").append(HTMLString.bold(dp)).append(":").entities2SignatureBullets(elements, false, null));
		}
		return details;
	}

	/**
	 * An empty list leaves startHT followed only by empty HTML, with no intro line; level sets how
	 * many newlines come before the intro.
	 */
	protected HTMLString appendDesignProblemsDetails(String str, int level, List<HTMLString> details, HTMLString startHT) {
		HTMLString flaws = new HTMLString();
		HTMLString intro = new HTMLString().append("The " + str + " is also affected by other related design flaws, namely:");
		if (!details.isEmpty())
			flaws = flaws.newlines(level).append(intro).strings2Bullets(details);

		return startHT.append(flaws);
	}

	/**
	 * For each distinct container of the kind named by categorizeBy, this intersects e with that
	 * container's group for period. Example: a container holding three of the entities gives
	 * "Name[3]" without signatures, while one holding a single entity gives just "Name".
	 */
	public static List<HTMLString> categorizeBasedOnContainer(GroupEntity e, String categorizeBy, String period, boolean signatures) {

		@SuppressWarnings("unchecked")
		List<AbstractEntityInterface> res = e.belongsTo(categorizeBy).distinct().getElements();
		List<HTMLString> string = new ArrayList<HTMLString>(res.size());

		for (AbstractEntityInterface potentialHotspot : res) {
			GroupEntity entitiesVisited = e.intersect(potentialHotspot.getGroup(period));
			HTMLString s = new HTMLString(potentialHotspot.getName());
			if (signatures)
				s = s.entities2SignatureBullets(entitiesVisited.getElements(), false, null);
			else if (entitiesVisited.getElements().size() > 1)
				s = s.append("[" + entitiesVisited.getElements().size() + "]");
			string.add(s);

		}
		return string;
	}

}
