/*
 * Returns the interfaces among a type entity's recursive base types by filtering its "all base
 * types" group with "is interface". Unlike AllBaseClasses there is no early exit, so interface
 * entities are filtered the same way.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllBaseInterfaces extends GroupBuilder
{
  public AllBaseInterfaces()
  {
    super("all base interfaces",
            "all implemented interfaces of the current type (recursive)",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("all base types").applyFilter("is interface").getElements();
  }
  private static final long serialVersionUID = 4706588962395687527L;


}
