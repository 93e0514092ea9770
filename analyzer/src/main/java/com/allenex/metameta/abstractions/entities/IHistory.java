package com.allenex.metameta.abstractions.entities;

import java.util.Collection;
import java.util.List;

/**
 * The version history of an entity in a multi-version model.
 */
public interface IHistory {

	/** The transitions, the latest first. */
	Collection<ITransition> getTransitions();

	String getFirstTransitionKey();

	/** The transition to the given version, or null. */
	ITransition findTransition(String version);

	/** The latest value of the property among the given versions, as a string. */
	String searchForLatestValueinVersions(String propertyName, List<String> versions);
}
