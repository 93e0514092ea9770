/*
 * Holds one rule result: the rule name, the group of entities it applies to, and a severity that
 * can be changed later.
 */
package com.allenex.infusion.plugins.qdi;

import com.allenex.metameta.abstractions.entities.GroupEntity;

public class QDIGroup {
	private final String rule;
	private final GroupEntity group;
	private double severity;

	/**
	 * Only the rule is part of the hash, matching what equals compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((rule == null) ? 0 : rule.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QDIGroup other = (QDIGroup) obj;
		// When this group is non-empty, both groups must share the name of their element type. An
		// empty group skips that check, so only the rule decides.
		if (group == null) {
			if (other.group != null)
				return false;
		} else if (group.size() > 0 &&
				   !group.getEntityTypeOfElements().getName().equals(other.group.getEntityTypeOfElements().getName()))
			return false;
		if (rule == null) {
			if (other.rule != null)
				return false;
		} else if (!rule.equals(other.rule))
			return false;
		return true;
	}

	public QDIGroup(String rule, GroupEntity group, double severity) {
		this.rule = rule;
		this.group = group;
		this.severity =severity;
	}

	public double getSeverity() {
		return severity;
	}
	
	public String getRule() {
		return rule;
	}

	public GroupEntity getGroup() {
		return group;
	}
	
	/**
	 * Severity is not part of equals or hashCode, so changing it keeps an object's place in hashed
	 * collections.
	 */
	public void setSeverity(double s) {
		severity = s;
	}

	/**
	 * Shows the rule and severity but not the group.
	 */
	public String toString() {
		StringBuffer arg = new StringBuffer();

		arg.append(getClass().getName()).append("(rule = ");
		arg.append(rule);
		arg.append(", severity = ").append(severity).append(")");

		return arg.toString();
	}

}
