/*
 * Starts from the entity's "regular data" group and asks it for "external operations accessing
 * data >> container". Duplicates are dropped and only entries passing "is proper class" are kept.
 * ExternalCollaboratorClasses reads the same data group with a ">> belongsTo: class" suffix.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class ENSKExternalClassesAccessingClass extends GroupBuilder
{
  public ENSKExternalClassesAccessingClass()
  {
    super("ensk external classes accessing class", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    return aei.getGroup("regular data").getGroup(
            "external operations accessing data >> container")
            .distinct().applyFilter("is proper class").getElements();
  }
  private static final long serialVersionUID = -5307704531901754554L;

}
