/*
 * Keeps the members of a type entity's recursive "all derived types" group that pass the "is
 * interface" filter; the entity's own kind is not checked before the lookup.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllDerivedInterfaces extends GroupBuilder
{
  public AllDerivedInterfaces()
  {
    super("all derived interfaces",
            "all derived interfaces of the current type (recursive)",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("all derived types").applyFilter("is interface").getElements();
  }
  private static final long serialVersionUID = 4706588962395687527L;

}
