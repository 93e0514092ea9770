package com.allenex.infusion.gui.icons;

import java.io.Serializable;

/**
 * Maps icons to integer ids: model elements keep the id (iconID) and label providers ask the
 * repository for the icon again. Persisted with the model repository.
 */
public interface IIconRepository extends Serializable
{
  /** Stores an icon for the given element or icon object and returns its id. */
  int putIcon(Object theIcon);

  /** The icon stored under the id, or null. */
  Object getIcon(int theIndex);

  /** Forgets every stored icon. */
  void clear();
}
