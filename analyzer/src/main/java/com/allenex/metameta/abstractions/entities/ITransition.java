package com.allenex.metameta.abstractions.entities;

/**
 * The changes of an entity from one version to the next.
 */
public interface ITransition {

	Object getVersion();

	boolean containsEvent(String propertyName);

	/** The change of the given property, or null. */
	ITransitionEvent findEvent(String propertyName);
}
