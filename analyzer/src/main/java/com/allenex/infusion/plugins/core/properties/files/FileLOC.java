/*
 * Reports the number of lines in a file as a numerical property named FileLOC, read from the File
 * model entity.
 */
package com.allenex.infusion.plugins.core.properties.files;

import com.allenex.memoria.core.File;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class FileLOC extends PropertyComputer {

	private static final long serialVersionUID = -6674985720775663061L;

	public FileLOC() {
		super("FileLOC", "Lines of code in file", "file", "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// The argument must be a File; any other entity makes the cast throw ClassCastException.
		return new ResultEntity(((File) aei).getNumberOfLines());
	}
}
