/*
 * Builds the recursive superclass list of a type entity by taking its "all base types" group and
 * keeping only members that pass the "not is interface" filter.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllBaseClasses extends GroupBuilder
{
  public AllBaseClasses()
  {
    super("all base classes",
            "all super classes of the current type (recursive)",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    // An interface entity returns a new empty list before any group lookup, so callers get an
    // empty list rather than null.
    if (aei.getBooleanProperty("is interface"))
    {
      return new ArrayList();
    }
    return aei.getGroup("all base types").applyFilter("not is interface").getElements();
  }

  private static final long serialVersionUID = 4706588962395687527L;

}
