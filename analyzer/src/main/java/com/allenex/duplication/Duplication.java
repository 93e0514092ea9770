package com.allenex.duplication;

import java.io.Serializable;

/**
 * One clone: a fragment of the operation that owns the list (the reference) and the other copy.
 */
public class Duplication implements Serializable {

	private static final long serialVersionUID = -1748153310942367224L;

	private final CodeFragment referenceCode;
	private final CodeFragment duplicateCode;
	private final int copiedLength;
	private boolean ignored;

	/**
	 * copiedLength is the number of (cleaned) lines that match exactly between the two copies.
	 */
	public Duplication(CodeFragment referenceCode, CodeFragment duplicateCode, int copiedLength) {
		this.referenceCode = referenceCode;
		this.duplicateCode = duplicateCode;
		this.copiedLength = copiedLength;
	}

	public CodeFragment getReferenceCode() {
		return referenceCode;
	}

	public CodeFragment getDuplicateCode() {
		return duplicateCode;
	}

	public int copiedLength() {
		return copiedLength;
	}

	/**
	 * True when both copies lie in the same operation.
	 */
	public boolean isSelfDuplication() {
		return referenceCode.getEntity().getMethod() == duplicateCode.getEntity().getMethod();
	}

	/**
	 * Set by the ignore rules (DuplicationUtil); an ignored duplication is left out of the
	 * "#DUPLICATION#" property.
	 */
	public boolean isIgnored() {
		return ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Duplication))
			return false;
		Duplication d = (Duplication) o;
		return referenceCode.equals(d.referenceCode) && duplicateCode.equals(d.duplicateCode);
	}

	@Override
	public int hashCode() {
		return referenceCode.hashCode() * 31 + duplicateCode.hashCode();
	}

	@Override
	public String toString() {
		return referenceCode + " ~ " + duplicateCode + " (" + copiedLength + " lines)";
	}
}
