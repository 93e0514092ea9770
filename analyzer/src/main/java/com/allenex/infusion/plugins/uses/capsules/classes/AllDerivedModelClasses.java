/*
 * Filters a type entity's "all derived types" group with "not is interface" and then "is model".
 * AllClassesFromHierarchy and HierarchyCollaboratorClasses read this group by its name.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllDerivedModelClasses extends GroupBuilder
{
  public AllDerivedModelClasses()
  {
    super("all derived model classes",
            "all model sub classes of the current type", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("all derived types").applyFilter("not is interface").applyFilter("is model").getElements();
  }
  private static final long serialVersionUID = 3197238393080788424L;

}
