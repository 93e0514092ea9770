package com.allenex.metameta.abstractions.entities;

/**
 * One changed property in a transition.
 */
public interface ITransitionEvent {

	Object getChangedPropertyValue();
}
