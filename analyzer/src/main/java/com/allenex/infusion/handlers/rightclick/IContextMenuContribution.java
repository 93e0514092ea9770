/*
 * Contract for plug-ins that add right-click menu entries for an entity to a control's menu.
 */
package com.allenex.infusion.handlers.rightclick;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.swt.widgets.Control;

public interface IContextMenuContribution {

  public void addContributions(AbstractEntityInterface entity, Control control);

}
