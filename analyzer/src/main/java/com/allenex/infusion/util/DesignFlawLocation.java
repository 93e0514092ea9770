/*
 * Records a named design flaw spanning a range of character offsets, from a start to an end
 * offset, as an IFlawLocation.
 */
package com.allenex.infusion.util;

public class DesignFlawLocation implements IFlawLocation {
	private final String designFlawName;
	private final int startChar;
	private final int endChar;

	public DesignFlawLocation(int startChar, int endChar, String designFlawName) {
		this.startChar = startChar;
		this.endChar = endChar;
		this.designFlawName = designFlawName;
	}

	public int getStartChar() {
		return startChar;
	}

	public int getEndChar() {
		return endChar;
	}

	public String getDesignFlawName() {
		return designFlawName;
	}

	/**
	 * Only the start offset, boxed, serves as the location; callers needing the span must use
	 * getEndChar.
	 */
	public Object getLocation() {
		return Integer.valueOf(startChar);
	}
}
