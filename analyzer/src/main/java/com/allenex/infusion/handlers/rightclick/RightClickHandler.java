/*
 * Builds and shows an entity's context menu on a control. handleRightClick gives the control a
 * menu on first use, or clears the existing items on later uses. It then adds the built-in
 * inspect, explore, navigate and metrics items, followed by items from each extension registered
 * under the right-click add-on point, and finally shows the menu. The entity is also kept in a
 * field, which createForEntity reads for two of its items.
 */
package com.allenex.infusion.handlers.rightclick;

import com.allenex.commons.ui.menus.ExploreContributionItem;
import com.allenex.commons.ui.menus.InspectContributionItem;
import com.allenex.commons.ui.menus.NavigateContributionItem;
import com.allenex.commons.ui.menus.ShowMetricsContributionItem;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class RightClickHandler {
  /**
   * Last entity handled; it must be set before createForEntity runs, since the navigate and
   * metrics items read it.
   */
  private AbstractEntityInterface entity;

  public void handleRightClick(AbstractEntityInterface entity, Control control) {
    // A null entity leaves the menu untouched.
    if (entity == null)
      return;
    this.entity = entity;
    if (control.getMenu() == null) {
      MenuManager menuManager = new MenuManager();
      Menu menuWidget = menuManager.createContextMenu(control);
      control.setMenu(menuWidget);
      // Brings the new, empty manager's menu up to date before items are added straight to the
      // widget.
      menuManager.update(true);
    } else {
      MenuItem[] items = control.getMenu().getItems();
      // The old items are disposed so that entries from the previous entity do not pile up in the
      // reused menu.
      if (0 < items.length) {
        for (MenuItem it : items) {
          it.dispose();
        }
      }
    }
    // add Infusion default contributions
    createForEntity(entity, control);
    addContributions(entity, control);

    // The menu is shown only after the built-in and extension items have all been added.
    control.getMenu().setVisible(true);
  }


  private void addContributions(AbstractEntityInterface entity, Control control) {
    IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
    // Each element's "class" attribute names an IContextMenuContribution, and a new instance is
    // created on each right-click.
    IConfigurationElement[] registeredContextMenus =
        extensionRegistry.getConfigurationElementsFor("com.allenex.commons.ui.rightclick.addon");
    for (IConfigurationElement contextMenuExtension : registeredContextMenus) {
      IContextMenuContribution contribution;
      try {
        contribution =
            (IContextMenuContribution) contextMenuExtension.createExecutableExtension("class");
        contribution.addContributions(entity, control);
      } catch (CoreException e) {
        e.printStackTrace();
      }
    }
  }


  private void createForEntity(AbstractEntityInterface entity, Control control) {
    if (InspectContributionItem.enabledForEntityTypesNames.contains(entity.getEntityType()
        .getName())) {
      // Index 0 puts Inspect first, with its separator after it; every later item uses -1 and is
      // appended at the end.
      new InspectContributionItem(entity, true).fill(control.getMenu(), 0);
      new Separator().fill(control.getMenu(), -1);
    }
    if (ExploreContributionItem.enabledForEntityTypesNames.contains(entity.getEntityType()
        .getName())) {
      new ExploreContributionItem(entity, true).fill(control.getMenu(), -1);
    }
    // Navigate is added for every entity type; each other item first checks the type name against
    // that item's set of enabled type names.
    new NavigateContributionItem(this.entity, true).fill(control.getMenu(), -1);


    if (ShowMetricsContributionItem.enabledForEntityTypesNames.contains(entity.getEntityType()
        .getName())) {
      new ShowMetricsContributionItem(this.entity, true).fill(control.getMenu(), -1);
    }

  }
}
