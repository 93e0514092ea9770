package com.allenex.duplication;

import java.io.Serializable;

/**
 * A range of lines of one entity's code. Lines are 0-based indexes into the entity's source text,
 * both ends inclusive.
 */
public class CodeFragment implements Serializable {

	private static final long serialVersionUID = 6329914571063388101L;

	private final IMethodEntity entity;
	private final long beginLine;
	private final long endLine;

	public CodeFragment(IMethodEntity entity, long beginLine, long endLine) {
		this.entity = entity;
		this.beginLine = beginLine;
		this.endLine = endLine;
	}

	public IMethodEntity getEntity() {
		return entity;
	}

	public long getBeginLine() {
		return beginLine;
	}

	public long getEndLine() {
		return endLine;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CodeFragment))
			return false;
		CodeFragment f = (CodeFragment) o;
		return beginLine == f.beginLine && endLine == f.endLine
				&& (entity == null ? f.entity == null : entity.equals(f.entity));
	}

	@Override
	public int hashCode() {
		return (entity == null ? 0 : entity.hashCode()) * 31 + (int) (beginLine * 17 + endLine);
	}

	@Override
	public String toString() {
		return entity + "[" + beginLine + ".." + endLine + "]";
	}
}
