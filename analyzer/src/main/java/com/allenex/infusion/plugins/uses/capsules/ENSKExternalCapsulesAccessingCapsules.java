/*
 * Builds, for a class or module, the distinct proper capsules containing the external operations
 * that access its regular data.
 */
package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Builds the group ENSK External Capsules Accessing Capsules
 */
public class ENSKExternalCapsulesAccessingCapsules extends GroupBuilder
{
  private static final long serialVersionUID = -6853647269305490038L;

  public ENSKExternalCapsulesAccessingCapsules()
  {
    // The registered name ends in the singular capsule, and that string is what lookups must use.
    super("ensk external capsules accessing capsule", "", new String[] { "class", "module" });
  }

  public ArrayList buildGroup(AbstractEntityInterface entityToEval)
  {
    GroupEntity regularData = entityToEval.getGroup("regular data");
    GroupEntity externalDataAccessing = regularData.getGroup("external operations accessing data >> container");
    // Duplicates are removed before the is proper capsule filter, so each capsule is checked once.
    return externalDataAccessing.distinct().applyFilter("is proper capsule").getElements();
  }
}
