/*
 * Matches entities whose numerical property, or whose count of contained entities satisfying a
 * boolean condition, compares true against a fixed threshold using one of six operators.
 * FilterRuleParser supplies the property name, operator text and threshold. The base matcher
 * applies the optional type restriction before matchCondition runs.
 */
package com.allenex.infusion.views.filter;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.entities.ResultEntity;

import java.util.ArrayList;

public class NumericalPropertyGroupFilter extends AbstractEntityMatcher {

	private String property;
	private double threshold;
	private String operation;
	/**
	 * True when the parser resolved the name only as a boolean property; the value compared is
	 * then a count, not a stored number.
	 */
	private boolean isBooleanProperty;

	protected NumericalPropertyGroupFilter(final String property,
			final String operation, final double threshold,
			final EntityType entitiesType, final boolean isFlag) {
		super(entitiesType);
		this.property = property;
		this.operation = operation;
		this.threshold = threshold;
		isBooleanProperty = isFlag;
	}

	@Override
	protected boolean matchCondition(AbstractEntityInterface ae) {
		double value;
		if (isBooleanProperty) {
			value = computeBooleanValue(ae);
			return compareValue(value);
		}

		// An entity whose type has no computer for the property never matches, even with "<" or
		// "!=".
		if (ae.getEntityType().findPropertyComputer(property) == null) {
			return false;
		}

		ResultEntity numericEntity = ae.getProperty(property);

		// A result that is missing or is not a Double is treated as non-matching.
		if ((numericEntity != null)
				&& (numericEntity.getValue() instanceof Double)) {
			return compareValue((Double) numericEntity.getValue());
		} else {
			// an improper entity appeared here, we should ignore it
			return false;
		}
	}

	/**
	 * Comparison is exact on doubles, so "== 5" matches a stored 5.0 but not 4.9999; an operator
	 * outside the six yields false.
	 */
	private boolean compareValue(final double value) {
		if (operation.equals(">")) {
			if (value > threshold) {
				return true;
			} else {
				return false;
			}
		} else if (operation.equals(">=")) {
			if (value >= threshold) {
				return true;
			} else {
				return false;
			}
		} else if (operation.equals("<")) {
			if (value < threshold) {
				return true;
			} else {
				return false;
			}
		} else if (operation.equals("<=")) {
			if (value <= threshold) {
				return true;
			} else {
				return false;
			}
		} else if (operation.equals("==")) {
			if (value == threshold) {
				return true;
			} else {
				return false;
			}
		} else if (operation.equals("!=")) {
			if (value != threshold) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Sums over the content groups listed for the entity's type, such as the method and attribute
	 * groups of a class. Types with no listed groups, such as method, give 0, so "has x == 0" with
	 * a boolean x matches every method.
	 */
	private int computeBooleanValue(AbstractEntityInterface ae) {
		int count = 0;
		ArrayList<String> contentGroups = EntityTypeFilterUtilities
				.getContentGroups(ae.getEntityType().getName());

		for (String group : contentGroups) {
			ArrayList<AbstractEntityInterface> wrappers = (ArrayList<AbstractEntityInterface>) (ArrayList) ae
					.getGroup(group).getElements();

			for (AbstractEntityInterface wrapper : wrappers) {
				if (wrapper.satisfiesCondition(property)) {
					count++;
				}
			}
		}

		return count;
	}
}
