/*
 * Narrows a type entity's direct "derived types" group with "not is interface" and then "is
 * model". AllDerivedModelClasses applies the same filters to the recursive group.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class DerivedModelClasses extends GroupBuilder
{
  public DerivedModelClasses()
  {
    super("derived model classes", "model sub classes of the current type",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("derived types").applyFilter("not is interface").applyFilter("is model").getElements();
  }
  private static final long serialVersionUID = 8896581796956701695L;

}
