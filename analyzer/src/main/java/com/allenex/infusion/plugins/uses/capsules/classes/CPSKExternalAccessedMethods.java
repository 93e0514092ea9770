/*
 * Reads the entity's "method group", asks it for "external operations called", and removes
 * duplicates. It then keeps only entries passing "is method".
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class CPSKExternalAccessedMethods extends GroupBuilder
{
  public CPSKExternalAccessedMethods()
  {
    super("cpsk external accessed methods", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("method group").getGroup("external operations called").distinct().applyFilter("is method").getElements();
  }
  private static final long serialVersionUID = 698079152410961607L;

}
