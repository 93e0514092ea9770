/*
 * Keeps the members of a type entity's direct "base types" group that pass both "is interface" and
 * "is model". The recursive counterpart, AllBaseModelInterfaces, reads "all base types" instead.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class BaseModelInterfaces extends GroupBuilder
{
  public BaseModelInterfaces()
  {
    super("base model interfaces",
            "model super interfaces of the current type", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("base types").applyFilter("is interface").applyFilter("is model").getElements();
  }

  private static final long serialVersionUID = 7224980486970318246L;

}
