/*
 * Reads the entity's "hierarchy methods accessing methods and data" group and keeps "is proper
 * container" entries. It then applies belongsTo("class") and removes duplicates.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class HSKHierarchyAccessingClasses extends GroupBuilder
{
  public HSKHierarchyAccessingClasses()
  {
    super("hsk hierarchy accessing classes", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("hierarchy methods accessing methods and data").applyFilter("is proper container")
            .belongsTo("class").distinct().getElements();
  }



  private static final long serialVersionUID = 3769513740329753747L;

}
