package com.allenex.duplication;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.io.Serializable;

/**
 * A piece of code searched for duplication, seen through the operation it belongs to.
 */
public interface IMethodEntity extends Serializable {

	/**
	 * The method or function that holds the code.
	 */
	public AbstractEntityInterface getMethod();
}
