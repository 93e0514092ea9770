// Stand-in for Zest's EntityConnectionData (graph viewer, not served by any registry); own code from this project's callers.
package org.eclipse.zest.core.viewers;

/**
 * The model element of a connection in a {@link GraphViewer}: the two elements it joins. Two of
 * them are equal when both ends are equal.
 */
public final class EntityConnectionData {

	public final Object source;
	public final Object dest;

	public EntityConnectionData(Object source, Object dest) {
		this.source = source;
		this.dest = dest;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EntityConnectionData))
			return false;
		EntityConnectionData other = (EntityConnectionData) obj;
		return java.util.Objects.equals(source, other.source) && java.util.Objects.equals(dest, other.dest);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(source, dest);
	}

	@Override
	public String toString() {
		return source + " -> " + dest;
	}
}
