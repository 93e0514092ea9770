package com.allenex.memoria.core;

import java.util.ArrayList;

/**
 * An element that declares types: a file (top-level types), a type (nested types), a function
 * (local and anonymous types) or an attribute (anonymous types in its initializer).
 */
public interface TypeContainer {

	ArrayList<Type> getContainedTypes();
}
