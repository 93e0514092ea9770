/*
 * Builds, for a class or module, the distinct external operations called by its regular operations
 * and creational methods.
 */
package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Builds the group CPSK External Called Operations
 */
public class CPSKExternalAccessedOperations extends GroupBuilder
{
  private static final long serialVersionUID = 620195432531427205L;

  public CPSKExternalAccessedOperations()
  {
    super("cpsk external accessed operations", "", new String[] { "class", "module" });
  }

  public ArrayList buildGroup(AbstractEntityInterface entityToEval)
  {
    GroupEntity regularOperations = entityToEval.getGroup("regular operations");
    GroupEntity creationalMethods = entityToEval.getGroup("creational methods");
    // Creational methods are added to the regular operations so that calls made from them count
    // too.
    GroupEntity externalCollaboratorsInternalOps = regularOperations.union(creationalMethods).getGroup("external operations called");
    // distinct keeps each target once, e.g. one external operation called by two methods appears
    // once.
    return externalCollaboratorsInternalOps.distinct().getElements();
  }
}
