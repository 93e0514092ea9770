/*
 * Turns the violations recorded for a method into a numeric severity. The severity is the number
 * of distinct scopes owning the functions called or the variables accessed in those violations,
 * capped at 10.
 */
package com.allenex.commons.plugins.demeterslaw;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Call;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SeverityDemetersLaw extends PropertyComputer {

	private static final long serialVersionUID = 4899774251534849415L;

	public SeverityDemetersLaw() {
		super("Severity Demeters Law", "Severity of Demeter's Law [severity]", "method", "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface entity) {
		// A method with no recorded violations gets a severity of 0.0.
		ResultEntity res = (ResultEntity) entity.getProperty("Violations of Demeters Law");
		if (res == null) {
			return new ResultEntity(0.0);
		}
		List list = (List) res.getValue();
		// Scopes are collected in a set, so many violations against one class count once; three
		// calls into X and one field access in Y give 2. Entries that are neither calls nor
		// accesses are ignored.
		Set<AbstractEntityInterface> numOperations = new HashSet<AbstractEntityInterface>();
		for (Object object : list) {
			AbstractEntityInterface aei = (AbstractEntityInterface) object;
			if (aei instanceof Call) {
				numOperations.add(((Call) aei).getFunction().getScope());
			} else if (aei instanceof Access) {
				numOperations.add(((Access) aei).getVariable().getScope());
			}
		}
		int val = numOperations.size();
		return new ResultEntity((val > 10 ? 10 : val));
	}
}
