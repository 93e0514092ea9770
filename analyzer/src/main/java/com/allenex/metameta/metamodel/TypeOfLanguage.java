package com.allenex.metameta.metamodel;

/**
 * The two families of languages, each with its own quality model.
 */
public enum TypeOfLanguage {
	OBJECT_ORIENTED,
	PROCEDURAL
}
