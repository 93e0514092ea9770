/*
 * Carries an entity counter; as an IMandatoryEvent it is flagged for handling as soon as it
 * occurs.
 */
package com.allenex.infusion.views.events;

import com.allenex.infusion.views.group.IEntityCounter;

public class UpdateLabelEvent implements IMandatoryEvent {

	private IEntityCounter counter;

	public UpdateLabelEvent(IEntityCounter counter) {
		this.counter = counter;
	}

	public IEntityCounter getCounter() {
		return counter;
	}
}
