/*
 * Builds, for a class or module, the proper capsules that own the operations it accesses outside
 * itself, starting from the cpsk external accessed operations group.
 */
package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Builds the group CPSK External Accessed Capsules
 */
public class CPSKExternalAccessedCapsules extends GroupBuilder
{
  private static final long serialVersionUID = -5883257862141302663L;

  public CPSKExternalAccessedCapsules()
  {
    super("cpsk external accessed capsules", "", new String[] { "class", "module" });
  }

  public ArrayList buildGroup(AbstractEntityInterface entityToEval)
  {
    // The >> container step goes from the accessed operations to the entities that contain them.
    GroupEntity cpskExternalAccessedOperations = entityToEval.getGroup("cpsk external accessed operations >> container");
    // Containers failing is proper capsule are dropped, and no distinct call is made at this
    // level.
    return cpskExternalAccessedOperations.applyFilter("is proper capsule").getElements();
  }
}
