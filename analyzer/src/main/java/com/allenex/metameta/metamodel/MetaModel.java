package com.allenex.metameta.metamodel;

/**
 * Holds the builder of the model currently loaded.
 */
public final class MetaModel {

	private static AbstractModelBuilder currentBuilder;

	private MetaModel() {
	}

	/**
	 * Makes builder the current one for sourcePath, then lets it load and build the model. The
	 * caller cleans the previous model first.
	 */
	public static synchronized void createFrom(AbstractModelBuilder builder, String sourcePath) {
		currentBuilder = builder;
		try {
			builder.loadModel();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load the model from " + sourcePath, e);
		}
		builder.buildModel();
	}

	/**
	 * Cleans the model of the current builder, if any, and forgets it. The registered entity types
	 * stay.
	 */
	public static synchronized void closeMetaModel() {
		if (currentBuilder != null) {
			currentBuilder.cleanModel();
		}
		currentBuilder = null;
	}
}
