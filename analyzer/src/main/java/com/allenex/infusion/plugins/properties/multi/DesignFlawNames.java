/*
 * Lists the names of the design flaws detected directly on one entity, as a string result. It
 * covers entity kinds from local variable up to system. The entity is passed to QDIUtil together
 * with its "is test" condition.
 */
package com.allenex.infusion.plugins.properties.multi;

import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;
import java.util.Collection;

public class DesignFlawNames extends PropertyComputer {

	private static final long serialVersionUID = 4072256334577600042L;

	public DesignFlawNames() {
		super(
				"Design Flaw Names",
				"DesignFlawNames",
				new String[] { "local variable", "parameter", "annotation",
						"annotation instance", "method", "attribute",
						"function", "variable", "class", "module", "file",
						"package", "subsystem", "system" }, "string");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// The boolean tells the lookup whether the entity is test code; how it changes the answer
		// is decided inside QDIUtil.
		Collection<String> designFlawNames = QDIUtil.getAllFlawsForEntity(aei,
				aei.satisfiesCondition("is test"));

		if (designFlawNames != null) {
			return new ResultEntity(designFlawNames);
		}

		// A null answer becomes an empty list, so callers always receive a collection.
		return new ResultEntity(new ArrayList<String>());
	}

}
