/*
 * Reads the group named "cpsk external accessed methods >> container", whose name extends the
 * group built by CPSKExternalAccessedMethods, and keeps only entries passing "is proper class".
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class CPSKExternalAccessedClasses extends GroupBuilder
{
  public CPSKExternalAccessedClasses()
  {
    super("cpsk external accessed classes",
            "",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("cpsk external accessed methods >> container").applyFilter("is proper class").getElements();
  }
  private static final long serialVersionUID = -7659808582444959887L;

}
