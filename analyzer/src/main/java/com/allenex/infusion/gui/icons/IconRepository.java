package com.allenex.infusion.gui.icons;

/**
 * Holder of the repository currently in use. Starts with a repository that stores no icons, so
 * putIcon never meets a null repository; DATModelCreator replaces it with the loaded model's.
 */
public class IconRepository
{
  private static final IconRepository instance = new IconRepository();

  public IIconRepository repository = new NoIconRepository();

  private IconRepository()
  {
  }

  public static IconRepository getInstance()
  {
    return instance;
  }
}
