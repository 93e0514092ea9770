/*
 * Joins the entity's "regular methods" and "creational methods" groups and asks the combined group
 * for its "external caller operations". Duplicates are removed and only entries passing "is
 * method" are kept. No "accessor methods" group takes part.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class CPSKExternalMethodsAccessingMethods extends GroupBuilder
{
  public CPSKExternalMethodsAccessingMethods()
  {
    super("cpsk external methods accessing methods", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("regular methods").union(aei.getGroup("creational methods")).getGroup("external caller operations").distinct().applyFilter("is method").getElements();
  }
  private static final long serialVersionUID = 3288737388963548016L;

}
