package com.allenex.metameta.abstractions.plugins;

import java.io.Serializable;

/**
 * Base of all plugins: properties, filtering rules, groups, operators, content providers and
 * visualizations. They are found and registered by the framework (see PluginRegistry).
 */
public abstract class AbstractPlugin implements Serializable {

	private static final long serialVersionUID = 8120546093785124093L;

	private final Descriptor descriptor;

	public AbstractPlugin(Descriptor descriptor) {
		this.descriptor = descriptor;
	}

	public AbstractPlugin(String name, String info, String entityTypeName) {
		this(new Descriptor(name, info, entityTypeName));
	}

	public AbstractPlugin(String name, String info, String[] entityTypeNames) {
		this(new Descriptor(name, info, entityTypeNames));
	}

	public Descriptor getDescriptorObject() {
		return descriptor;
	}

	public String getName() {
		return descriptor.getName();
	}

	public String[] getEntityTypeNames() {
		return descriptor.getEntityTypeNames();
	}

	@Override
	public String toString() {
		return descriptor.getName();
	}
}
