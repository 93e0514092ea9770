package com.allenex.metameta.abstractions.plugins;

/**
 * Implemented by classes that work with entity-type names; it declares no names of its own.
 */
public interface EntityTypeConstants {
}
