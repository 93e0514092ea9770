/*
 * Takes the group built by HierarchyAccessedMethodsAndData and keeps the entries passing "is
 * proper container". It then applies belongsTo("class") to them and drops duplicates from that
 * result.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class HSKHierarchyAccessedClassesAndInterfaces extends GroupBuilder
{

  public HSKHierarchyAccessedClassesAndInterfaces()
  {
    super("hsk hierarchy accessed classes and interfaces", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("hierarchy accessed methods and data").
            applyFilter("is proper container").belongsTo("class").distinct().getElements();
  }

  private static final long serialVersionUID = 275149004600533237L;

}
