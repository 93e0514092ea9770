package com.allenex.memoria.core;

import java.util.Collection;

import com.allenex.metameta.metamodel.Languages;

/**
 * The sink every new model element is registered in (see ModelElementsRepository), and the
 * language and system of the model being built or loaded.
 */
public interface IModelRepository {

	/**
	 * Registers a new element under its element ID.
	 */
	void addElement(ModelElement element);

	/**
	 * Every registered element; used to continue the ID sequence after a model is loaded.
	 */
	Collection<? extends ModelElement> getAllModelElements();

	System getSystem();

	Languages getLanguage();

	boolean isC();

	boolean isCpp();

	boolean isJava();

	Method addMethod(Object methodKey, Method method);

	Method findMethod(Object methodKey);

	ExplicitlyDefinedType findType(Object typeKey);
}
