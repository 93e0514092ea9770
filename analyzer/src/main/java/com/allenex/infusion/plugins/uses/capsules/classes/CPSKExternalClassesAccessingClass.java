/*
 * Reads the group named "cpsk external methods accessing methods >> container", whose name extends
 * the group built by CPSKExternalMethodsAccessingMethods, and keeps only entries passing "is
 * proper class".
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class CPSKExternalClassesAccessingClass extends GroupBuilder
{
  public CPSKExternalClassesAccessingClass()
  {
    super("cpsk external classes accessing class",
            "",
            "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("cpsk external methods accessing methods >> container").applyFilter("is proper class").getElements();
  }
  private static final long serialVersionUID = -5852853546384396222L;

}
