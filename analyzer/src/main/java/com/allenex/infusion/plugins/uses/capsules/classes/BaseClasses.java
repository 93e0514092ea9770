/*
 * Returns the direct superclasses of a type entity as the non-interface members of its "base
 * types" group. AllBaseClasses uses the recursive "all base types" group instead. Interface
 * entities get an empty list.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class BaseClasses extends GroupBuilder
{
  public BaseClasses()
  {
    super("base classes", "super classes of the current type", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    if (aei.getBooleanProperty("is interface"))
    {
      return new ArrayList();
    }
    return aei.getGroup("base types").applyFilter("not is interface").getElements();
  }
  private static final long serialVersionUID = 4706588962395687527L;
}
