/*
 * Lets the user pick entities from a given list in an Eclipse filtered selection dialog, matching
 * the typed pattern against entity names. The constructor installs a list label provider, a
 * details label provider and a selection history. The framework then calls createFilter and
 * fillContentProvider to fill the list, and sorts it with getItemsComparator. Dialog settings live
 * in one section of the plugin's settings, keyed by this class's canonical name. The history
 * writes nothing and restores null, so past selections are not kept between sessions.
 */
package com.allenex.infusion.handlers.rightclick;

import com.allenex.commons.ui.activator.Activator;
import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;

public class FilteredEntitiesSelectionDialog extends FilteredItemsSelectionDialog {

  /**
   * Held by reference; fillContentProvider walks it each time the framework refills the list.
   */
  private final List<AbstractEntityInterface> entitities;
  /**
   * Key of this dialog's settings section, taken from the canonical class name so it stays apart
   * from other dialogs' sections.
   */
  private static final String SETTINGS = FilteredEntitiesSelectionDialog.class.getCanonicalName();

  public FilteredEntitiesSelectionDialog(Shell shell, List<AbstractEntityInterface> entitities) {
    super(shell);
    this.entitities = entitities;
    // These calls use the private factories below, each of which returns a new provider.
    setListLabelProvider(getListLabelProvider());
    setDetailsLabelProvider(getDetailsLabelProvider());
    setSelectionHistory(new EntityHistory());
  }

  protected void fillContentProvider(AbstractContentProvider provider, ItemsFilter filter,
      IProgressMonitor monitor) throws CoreException {
    // One work unit per entity, so progress reaches its total when the loop ends; an empty list
    // begins and ends with zero work.
    monitor.beginTask("Looking for entities...", entitities.size());
    for (AbstractEntityInterface aei : entitities) {
      // provider.add checks the item against the filter, so only entities whose name matches the
      // pattern are shown.
      provider.add(aei, filter);
      monitor.worked(1);
    }
  }

  protected IDialogSettings getDialogSettings() {
    // Reuses the existing section and creates it only on first use, so later calls find the same
    // one.
    IDialogSettings section =
        Activator.getDefault().getDialogSettings()
            .getSection(SETTINGS);
    if (section == null) {
      section =
          Activator.getDefault().getDialogSettings()
              .addNewSection(SETTINGS);
    }
    return section;
  }


  protected ItemsFilter createFilter() {
    return new EntityFilter();
  }

  class EntityFilter extends ItemsFilter {
    @Override
    public boolean isConsistentItem(Object item) {
      // Every item is treated as consistent with the filter, so the framework may reuse earlier
      // results when the pattern changes.
      return true;
    }

    @Override
    public boolean matchItem(Object item) {
      // The cast holds because the only items added are the entities from fillContentProvider;
      // matches applies the typed pattern to the name.
      return matches(((AbstractEntityInterface) item).getName());
    }
  }


  public String getElementName(Object item) {
    return ((AbstractEntityInterface) item).getName();
  }

  protected Comparator<AbstractEntityInterface> getItemsComparator() {
    return new Comparator<AbstractEntityInterface>() {
      public int compare(AbstractEntityInterface o1, AbstractEntityInterface o2) {
        // Collator.getInstance uses the default locale, so names sort in language order rather
        // than by raw character codes.
        return Collator.getInstance().compare(o1.getName(), o2.getName());
      }
    };
  }

  protected IStatus validateItem(Object item) {
    // Every item is accepted as a valid selection.
    return Status.OK_STATUS;
  }

  private ILabelProvider getListLabelProvider() {
    return new LabelProvider() {
      @Override
      public String getText(Object element) {
        // A null element gets an empty label.
        if (element == null)
          return "";
        return ((AbstractEntityInterface) element).getName();
      }

      public Image getImage(Object element) {
        if (element == null)
          return null;
        AbstractEntityInterface aei = (AbstractEntityInterface) element;
        // A negative icon id means no icon; an id of zero or more is looked up in the shared icon
        // repository and cast to an SWT Image.
        if (aei.getIconID() >= 0) {
          return (Image) IconRepository.getInstance().repository.getIcon(aei.getIconID());
        } else {
          return null;
        }
      }
    };
  }

  private ILabelProvider getDetailsLabelProvider() {
    // Supplies the text for the details area under the list, made of the entity's name and its
    // type's name.
    return new LabelProvider() {
      @Override
      public String getText(Object element) {
        // get a full description for this item
        return "The name of the entity is: " + ((AbstractEntityInterface) element).getName()
            + " and its type is " + ((AbstractEntityInterface) element).getEntityType().getName();
      }
    };
  }

  class EntityHistory extends SelectionHistory {
    /**
     * Nothing is written here, and restoreItemFromMemento returns null, so no history entry can be
     * restored.
     */
    @Override
    protected void storeItemToMemento(Object item, IMemento memento) {
    }

    @Override
    protected Object restoreItemFromMemento(IMemento memento) {
      return null;
    }
  }

  /**
   * Returning null leaves no extra area below the list.
   */
  protected Control createExtendedContentArea(Composite parent) {
    // no extended content area
    return null;
  }

}
