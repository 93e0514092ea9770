package com.allenex.memoria.core;

/**
 * An element with a place in the source: the whole declaration and the range of its name.
 */
public interface IEntityWithLocation {

	Location getLocation();

	INameRange getNameRange();
}
