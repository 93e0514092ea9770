/*
 * Icon repository that stores nothing: every icon maps to index 0 and every lookup returns null.
 */
package com.allenex.infusion.gui.icons;

public class NoIconRepository implements IIconRepository
{
  private static final long serialVersionUID = -1882558417199890889L;

  public NoIconRepository()
  {
  }

  public int putIcon(Object theIcon)
  {
    return 0;
  }

  public Object getIcon(int theIndex)
  {
    return null;
  }

  public void clear()
  {
  }
}
