/*
 * Counts the distinct attributes of other classes that an operation, class or module reads, either
 * directly or through accessor methods. It follows the same steps as ALD, but on the "external
 * data accessed" group. The group is de-duplicated before the accessor check, so both return paths
 * give duplicate-free counts.
 */
package com.allenex.infusion.plugins.properties.multi;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Access To Foreign Data [Encapsulation]
 * 
 * Number of attributes, from unrelated classes, accessed directly or by
 * invoking accessor methods
 * 
 */
public class ATFD extends PropertyComputer {

	private static final long serialVersionUID = -7393772179269905229L;

	public ATFD() {
		super(
				"ATFD",
				"Access To Foreign Data [Encapsulation]",
				new String[] { "method", "function", "class", "module" },
				"numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		GroupEntity externalData = aei.getGroup("external data accessed")
				.distinct();
		GroupEntity accessors = externalData.applyFilter("is accessor");
		
		if(accessors.size() == 0){
			return new ResultEntity(externalData.size());
		}

		// Worked example: the external data is {a, getB, getC}, and both getB and getC read b. The
		// exclude and union steps give {a, b, b}, and distinct gives {a, b}, so the result is 2.
		GroupEntity accessedData = externalData.exclude(accessors)
				.union(accessors.getGroup("accessed model capsule data"))
				.distinct();
		
		return new ResultEntity(accessedData.size());
	}
}
