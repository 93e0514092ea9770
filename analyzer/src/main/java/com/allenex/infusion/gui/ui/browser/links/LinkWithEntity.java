/*
 * Base for browser link actions that point at one model entity; subclasses supply execute(), and
 * the link address is taken from the entity.
 */
package com.allenex.infusion.gui.ui.browser.links;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.ModelElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.links.AbstractLinkAction;

public abstract class LinkWithEntity extends AbstractLinkAction {
	public AbstractEntityInterface referedEntity;

	public LinkWithEntity(AbstractEntityInterface entity) {
		super();
		setEntity(entity);
	}

	public void setEntity(AbstractEntityInterface entity) {
		this.referedEntity = entity;
	}

	public AbstractEntityInterface getEntity() {
		return referedEntity;
	}

	public abstract void execute();

	/**
	 * A ModelElement gives its element ID and a GroupEntity its group ID. For any other entity the
	 * inherited instanceAddress is kept, and the link is switched off when the repository holds no
	 * element at that address.
	 */
	@Override
	protected Long getInstanceAddress() {
		if (referedEntity instanceof ModelElement) {
			instanceAddress = ((ModelElement) referedEntity).getElementID();
		} else if (referedEntity instanceof GroupEntity) {
			instanceAddress = ((GroupEntity) referedEntity).getGroupID();
		} else if (DefaultModelRepository.getModelRepository()
				.getModelElement(instanceAddress) == null)
			isLink = false;
		return instanceAddress;
	}

}
