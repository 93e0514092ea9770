package com.allenex.metameta.metamodel;

import com.allenex.infusion.plugins.util.ILinkVisitorProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the model builders. The entity types are registered when the builder is created, so both
 * a fresh build and a snapshot load find them. addressMap maps the address of each model element to
 * the element.
 */
public abstract class AbstractModelBuilder {

	protected Map<Object, Object> addressMap = new HashMap<Object, Object>();

	public AbstractModelBuilder() {
		registerEntityTypes();
	}

	/**
	 * Registers the entity types of the model with the EntityTypeManager; the base registers none.
	 */
	protected void registerEntityTypes() {
	}

	/**
	 * Builds the model once the meta model has been created from this builder; the base adds nothing.
	 */
	public void buildModel() {
	}

	/**
	 * Forgets the current model and every element registered for it.
	 */
	public abstract void cleanModel();

	protected abstract void loadModel() throws Exception;

	/**
	 * Builds the model from sourcePath by making this builder the current meta model (which loads
	 * and builds it). Builders that parse in a job override this.
	 */
	public void parseCodeAndBuildModel(String sourcePath, ILinkVisitorProvider linkVisitorProvider, boolean async) {
		MetaModel.createFrom(this, sourcePath);
	}
}
