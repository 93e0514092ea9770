/*
 * Builds, for a class or module, the proper capsules that contain the external operations calling
 * into it, read from the cpsk external operations accessing operations group.
 */
package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Builds the group CPSK External Capsules Accessing Capsule
 */
public class CPSKExternalCapsulesAccessingCapsule extends GroupBuilder
{
  private static final long serialVersionUID = 6162934060426156957L;

  public CPSKExternalCapsulesAccessingCapsule()
  {
    super("cpsk external capsules accessing capsule", "", new String[] { "class", "module" });
  }

  public ArrayList buildGroup(AbstractEntityInterface entityToEval)
  {
    // The >> container step turns those caller operations into their containers before filtering.
    GroupEntity cpskExternalCollaboratorsCapsules = entityToEval
        .getGroup("cpsk external operations accessing operations >> container");
    // Containers failing is proper capsule are left out.
    return cpskExternalCollaboratorsCapsules.applyFilter("is proper capsule").getElements();
  }
}
