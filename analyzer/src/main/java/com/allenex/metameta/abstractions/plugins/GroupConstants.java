package com.allenex.metameta.abstractions.plugins;

/**
 * Implemented by classes that work with group names; it declares no names of its own.
 */
public interface GroupConstants {
}
