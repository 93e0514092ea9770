/*
 * Joins the entity's regular and creational methods and reads their "external data accessed >>
 * container" group. Duplicates are removed and only "is proper class" entries are kept. The same
 * method set is the starting point of CPSKExternalMethodsAccessingMethods.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class ENSKExternalAccessedClasses extends GroupBuilder
{
  public ENSKExternalAccessedClasses()
  {
    super("ensk external accessed classes", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("regular methods").union(aei.getGroup("creational methods")).getGroup("external data accessed >> container").distinct().applyFilter("is proper class").getElements();
  }
  private static final long serialVersionUID = -7552874188165461761L;

}
