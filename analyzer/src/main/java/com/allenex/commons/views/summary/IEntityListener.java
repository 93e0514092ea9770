/*
 * Callback interface; implementers receive an entity through notify.
 */
package com.allenex.commons.views.summary;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public interface IEntityListener {
	void notify(final AbstractEntityInterface entity);
}
