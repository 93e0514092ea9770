/*
 * Lets an object return an AdjacencyList copy. AdjacencyList's own implementation shares its map
 * with the copy.
 */
package com.allenex.commons.plugins.graph.util;

public interface Copyable {
	public AdjacencyList copy();
}
