/*
 * Builds, for a class or module, the distinct proper capsules containing the external data that
 * its regular operations and creational methods access.
 */
package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Builds the group ENSK External Accessed Capsules
 */
public class ENSKExternalAccessedCapsules extends GroupBuilder
{
  private static final long serialVersionUID = -3600973401842682775L;

  public ENSKExternalAccessedCapsules()
  {
    super("ensk external accessed capsules", "", new String[] { "class", "module" });
  }

  public ArrayList buildGroup(AbstractEntityInterface entityToEval)
  {
    // This group holds the regular operations joined with the creational methods.
    GroupEntity regularOperations = entityToEval.getGroup("regular operations").union(entityToEval.getGroup("creational methods"));
    // distinct runs before the capsule filter, so a container of several accessed data items is
    // tested and returned once.
    return regularOperations.getGroup("external data accessed >> container").distinct().applyFilter("is proper capsule").getElements();
  }
}
