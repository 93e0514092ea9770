/*
 * Sums the severity of every design flaw found on an entity or anything beneath it, for entity
 * kinds from system down to variable. QDIUtil returns one group per detected flaw, each tagged
 * with a rule name. For each group, the "Severity <rule>" property is summed over its members and
 * added to a running double total.
 */
package com.allenex.infusion.plugins.properties.multi;

import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.Collection;

public class CumulativeSeverity extends PropertyComputer {

	private static final long serialVersionUID = 1901785700740392239L;

	public CumulativeSeverity() {
		super("Cumulative Severity", "Cumulative Severity", new String[] {
				"system", "subsystem", "package", "file", "class", "module",
				"method", "function", "attribute", "variable" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		Collection<QDIGroup> qdiGroups = QDIUtil
				.getAllFlawsForEntityRecursively(aei);

		// The total starts at 0.0, so an entity with no flaws reports 0.
		double sum = 0.0;

		for (QDIGroup qdi : qdiGroups) {
			GroupEntity designTrouble = qdi.getGroup();
			String rule = qdi.getRule();

			// The property name is built from the rule, so a rule named R reads "Severity R". The
			// aggregated value must be a non-null Double for the cast and unboxing to succeed.
			sum += (Double) designTrouble.getProperty("Severity " + rule)
					.aggregate("sum").getValue();

		}

		return new ResultEntity(sum);
	}
}
