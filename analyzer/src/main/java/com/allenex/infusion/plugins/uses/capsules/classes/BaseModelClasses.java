/*
 * Narrows a type entity's direct "base types" group to members that pass "not is interface" and
 * "is model". Interface entities return an empty list before any group is read.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class BaseModelClasses extends GroupBuilder
{

  public BaseModelClasses()
  {
    super("base model classes", "model super classes of the current type",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    if (aei.getBooleanProperty("is interface"))
    {
      return new ArrayList();
    }
    // The two filters are applied one after the other, so each member kept meets both conditions.
    return aei.getGroup("base types").applyFilter("not is interface").applyFilter("is model").getElements();

  }
  private static final long serialVersionUID = 4706588962395687527L;

}
