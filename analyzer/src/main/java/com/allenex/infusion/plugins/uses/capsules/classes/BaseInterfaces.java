/*
 * Returns the members of a type entity's direct "base types" group that pass "is interface". There
 * is no early exit, so interface entities are filtered the same way as classes.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class BaseInterfaces extends GroupBuilder
{
  public BaseInterfaces()
  {
    super("base interfaces", "implemented interfaces of the current type",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("base types").applyFilter("is interface").getElements();
  }
  private static final long serialVersionUID = 4706588962395687527L;

}
