/*
 * Narrows a type entity's "all derived types" group to members passing both "is interface" and "is
 * model". AllInterfacesFromHierarchy reads this group by its name.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllDerivedModelInterfaces extends GroupBuilder
{
  public AllDerivedModelInterfaces()
  {
    super("all derived model interfaces",
            "all model sub interfaces of the current type", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("all derived types").applyFilter("is interface").applyFilter("is model").getElements();
  }
  private static final long serialVersionUID = 4706588962395687527L;

}
