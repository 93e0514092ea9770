/*
 * Reports a file entity's source text as a string property, taking it from ModelUtil.getSourceCode
 * and falling back to a fixed placeholder message.
 */
package com.allenex.infusion.plugins.properties.files;

import com.allenex.infusion.util.ModelUtil;
import com.allenex.memoria.core.File;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * SourceCode</b><br>
 * Property that returns the source code of a file<br>
 * 
 */

public class SourceCode extends PropertyComputer {

	private static final long serialVersionUID = -4167715090195040674L;

	public SourceCode() {
		super("sourcecode", "source code of a file", "file", "string");
	}

	public ResultEntity compute(AbstractEntityInterface abstractEntity) {
		// Entities that are not File instances get the placeholder instead of failing on the cast
		// below.
		if (!(abstractEntity instanceof File))
			return new ResultEntity("Source code not available");
		String sourceCode = ModelUtil.getSourceCode((File) abstractEntity);
		// A null result from the lookup gives the same placeholder, so callers always receive a
		// string.
		if (sourceCode != null)
			return new ResultEntity(sourceCode);
		return new ResultEntity("Source code not available");
	}

}
