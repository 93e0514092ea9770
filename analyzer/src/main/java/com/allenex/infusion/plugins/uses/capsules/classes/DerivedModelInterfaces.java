/*
 * Keeps the members of a type entity's direct "derived types" group that pass both "is interface"
 * and "is model". AllDerivedModelInterfaces applies the same filters to "all derived types".
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class DerivedModelInterfaces extends GroupBuilder
{
  public DerivedModelInterfaces()
  {
    super("derived model interfaces",
            "model sub interfaces of the current type",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("derived types").applyFilter("is interface").applyFilter("is model").getElements();
  }
  private static final long serialVersionUID = 4706588962395687527L;

}
