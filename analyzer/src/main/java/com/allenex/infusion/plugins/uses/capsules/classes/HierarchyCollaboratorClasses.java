/*
 * Joins a class's "all base model classes" and "all derived model classes" groups into one list,
 * the second built by AllDerivedModelClasses. No distinct step follows the union.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class HierarchyCollaboratorClasses extends GroupBuilder
{
  public HierarchyCollaboratorClasses()
  {
    super("hierarchy collaborator classes", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("all base model classes").union(aei.getGroup("all derived model classes")).getElements();
  }

  private static final long serialVersionUID = 6772006298886490343L;

}
