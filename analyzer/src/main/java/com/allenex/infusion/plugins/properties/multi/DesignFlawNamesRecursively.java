/*
 * Lists the rule name of every flaw found on an entity or anything beneath it. A flaw whose group
 * holds only the entity itself is listed by its bare rule name. Any other group gets its member
 * count appended in parentheses, so each entry shows both which rule fired and how widely.
 */
package com.allenex.infusion.plugins.properties.multi;

import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;
import java.util.Collection;

public class DesignFlawNamesRecursively extends PropertyComputer {

	private static final long serialVersionUID = -5319658154201652830L;

	public DesignFlawNamesRecursively() {
		super(
				"Design Flaw Names Recursively",
				"",
				new String[] { "local variable", "parameter", "annotation",
						"annotation instance", "method", "attribute",
						"function", "variable", "class", "module", "file",
						"package", "subsystem", "system" }, "string");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		Collection<QDIGroup> qdiGroups = QDIUtil
				.getAllFlawsForEntityRecursively(aei);

		// Entries follow the order in which QDIUtil returns the groups, one entry per group, and
		// duplicates are kept.
		Collection<String> designFlawNames = new ArrayList<String>();

		for (QDIGroup qdi : qdiGroups) {
			String rule = qdi.getRule();

			// Worked example: rule R flagging only this entity gives "R". Rule R flagging three
			// entities gives "R(3)". Rule R flagging a single other entity gives "R(1)".
			if (qdi.getGroup().size() == 1
					&& ((Object) qdi.getGroup().getElementAt(0)).equals(aei)) {
				designFlawNames.add(rule);
			} else {
				designFlawNames.add(rule + "(" + qdi.getGroup().size() + ")");
			}
		}

		return new ResultEntity(designFlawNames);
	}
}
