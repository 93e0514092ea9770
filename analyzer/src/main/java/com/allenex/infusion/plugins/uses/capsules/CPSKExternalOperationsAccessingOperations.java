/*
 * Builds, for a class or module, the distinct external operations that call its regular operations
 * or creational methods.
 */
package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Builds the group CPSK External Caller Operations
 */
public class CPSKExternalOperationsAccessingOperations extends GroupBuilder
{
  private static final long serialVersionUID = -7702098980752974714L;

  public CPSKExternalOperationsAccessingOperations()
  {
    super("cpsk external operations accessing operations", "", new String[] { "class", "module" });
  }

  public ArrayList buildGroup(AbstractEntityInterface entityToEval)
  {
    GroupEntity regularOperations = entityToEval.getGroup("regular operations");
    GroupEntity creationalMethods = entityToEval.getGroup("creational methods");
    // The union merges both method groups first, so callers of creational methods are counted too.
    GroupEntity externalCollaboratorsCallerOps = regularOperations.union(creationalMethods).getGroup(
        "external caller operations");
    // distinct collapses a caller reaching several of the entity's methods, e.g. one caller of
    // three methods yields one element.
    return externalCollaboratorsCallerOps.distinct().getElements();
  }
}
