package com.allenex.memoria.core;

/**
 * Character range of an identifier in its file (0-based offsets, end exclusive).
 */
public interface INameRange {

	int getStartChar();

	int getEndChar();
}
