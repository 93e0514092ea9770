package com.allenex.memoria.core;

import java.io.Serializable;

/**
 * A range of characters in a file: 0-based offsets, end exclusive, plus the 1-based start line
 * when the builder knows it. For call and access sites, kind tells how the target was reached.
 * Two locations are equal when they cover the same range of the same file with the same kind.
 */
public class Location implements Serializable, INameRange {

	private static final long serialVersionUID = 1L;

	/**
	 * How a call or access site reaches its target: NO_RECEIVER for f() or x, THIS_SUPER_RECEIVER
	 * for this./super., VARIABLE_RECEIVER for v.f(), METHOD_RECEIVER for g().f(), UNKNOWN_RECEIVER
	 * for any other qualifier (a type name, a complex expression); NORMAL for declarations and
	 * plain ranges.
	 */
	public enum Kind {
		NORMAL, NO_RECEIVER, THIS_SUPER_RECEIVER, VARIABLE_RECEIVER, METHOD_RECEIVER, UNKNOWN_RECEIVER
	}

	private static Location unknownLocation;

	private File file;

	private int startChar;

	private int endChar;

	private int startLine;

	private Kind kind = Kind.NORMAL;

	public Location(File file) {
		this.file = file;
	}

	public Location(File file, int startChar, int endChar) {
		this.file = file;
		this.startChar = startChar;
		this.endChar = endChar;
	}

	public Location(File file, int startChar, int endChar, Kind kind) {
		this(file, startChar, endChar);
		setKind(kind);
	}

	public File getFile() {
		return file;
	}

	public int getStartChar() {
		return startChar;
	}

	public void setStartChar(int startChar) {
		this.startChar = startChar;
	}

	public int getEndChar() {
		return endChar;
	}

	public void setEndChar(int endChar) {
		this.endChar = endChar;
	}

	/**
	 * 1-based line of the start; 0 when unknown.
	 */
	public int getStartLine() {
		return startLine;
	}

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	public Kind getKind() {
		return kind;
	}

	public void setKind(Kind kind) {
		this.kind = kind != null ? kind : Kind.NORMAL;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null || other.getClass() != getClass())
			return false;
		Location location = (Location) other;
		return file == location.file && startChar == location.startChar && endChar == location.endChar
			&& kind == location.kind;
	}

	@Override
	public int hashCode() {
		return 31 * (31 * startChar + endChar) + kind.ordinal();
	}

	@Override
	public String toString() {
		return (file != null ? file.getFullName() : "?") + "[" + startChar + "," + endChar + ")";
	}

	/**
	 * The location given to elements whose place is not known: an empty range in the unknown
	 * file.
	 */
	public static Location getUnknownLocation() {
		if (unknownLocation == null)
			unknownLocation = new Location(File.getUnknownFile(), 0, 0);
		return unknownLocation;
	}

	public static void clearUnknownLocation() {
		unknownLocation = null;
	}

	static Location peekUnknownLocation() {
		return unknownLocation;
	}

	static void bindUnknownLocation(Location location) {
		unknownLocation = location;
	}
}
