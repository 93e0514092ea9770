package com.allenex.memoria.core;

/**
 * An element that lives inside another one. The chain of scopes is the containment used by the
 * "container" property and by belongsTo(type): system, subsystem, package, file, class or module,
 * then members.
 */
public interface Scopable {

	ModelElement getScope();
}
