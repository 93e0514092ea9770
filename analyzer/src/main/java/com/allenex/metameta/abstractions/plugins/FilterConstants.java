package com.allenex.metameta.abstractions.plugins;

/**
 * Implemented by classes that work with filtering-rule names; it declares no names of its own.
 */
public interface FilterConstants {
}
