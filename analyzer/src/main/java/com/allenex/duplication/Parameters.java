package com.allenex.duplication;

import java.io.Serializable;

/**
 * Thresholds of the duplication search, all in cleaned lines (blank lines, comments, whitespace
 * and brace-only lines removed).
 */
public class Parameters implements Serializable {

	private static final long serialVersionUID = -2030436542357913163L;

	private final int minDuplicationSize;
	private final int maxLineBias;
	private final int minExactChunk;
	private final boolean considerComments;

	/**
	 * @param minDuplicationSize minimum number of matching lines in a reported duplication
	 * @param maxLineBias maximum number of differing lines between two exact chunks that are joined
	 * @param minExactChunk minimum number of consecutive identical lines in an exact chunk
	 * @param considerComments when true, comment text takes part in the comparison
	 */
	public Parameters(int minDuplicationSize, int maxLineBias, int minExactChunk, boolean considerComments) {
		this.minExactChunk = Math.max(1, minExactChunk);
		this.minDuplicationSize = Math.max(this.minExactChunk, minDuplicationSize);
		this.maxLineBias = Math.max(0, maxLineBias);
		this.considerComments = considerComments;
	}

	public int getMinDuplicationSize() {
		return minDuplicationSize;
	}

	public int getMaxLineBias() {
		return maxLineBias;
	}

	public int getMinExactChunk() {
		return minExactChunk;
	}

	public boolean isConsiderComments() {
		return considerComments;
	}

	@Override
	public String toString() {
		return "size>=" + minDuplicationSize + " bias<=" + maxLineBias + " chunk>=" + minExactChunk;
	}
}
