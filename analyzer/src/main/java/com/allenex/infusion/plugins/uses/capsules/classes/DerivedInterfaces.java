/*
 * Keeps the members of a type entity's direct "derived types" group that pass "is interface". The
 * entity's own kind is not checked first.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class DerivedInterfaces extends GroupBuilder
{
  public DerivedInterfaces()
  {
    super("derived interfaces",
            "derived interfaces of the current type",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("derived types").applyFilter("is interface").getElements();
  }
  private static final long serialVersionUID = 4706588962395687527L;

}
