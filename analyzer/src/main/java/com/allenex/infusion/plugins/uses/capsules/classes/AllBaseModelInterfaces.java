/*
 * Filters a type entity's "all base types" group first with "is interface" and then with "is
 * model", so only members meeting both remain; AllInterfacesFromHierarchy looks this group up by
 * its name.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllBaseModelInterfaces extends GroupBuilder
{
  public AllBaseModelInterfaces()
  {
    super("all base model interfaces",
            "all model super interfaces of the current type", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("all base types").applyFilter("is interface").applyFilter("is model").getElements();
  }
  private static final long serialVersionUID = -2977244095703303109L;

}
