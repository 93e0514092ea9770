/*
 * Records a named design flaw at a single line, reporting that line number, boxed as an Integer,
 * as its location.
 */
package com.allenex.infusion.util;

public class LineDesignFlawLocation implements IFlawLocation {
	private final String designFlawName;
	private final int line;

	public LineDesignFlawLocation(int line, String designFlawName) {
		this.line = line;
		this.designFlawName = designFlawName;
	}

	public String getDesignFlawName() {
		return designFlawName;
	}

	public Object getLocation() {
		return Integer.valueOf(line);
	}
}
