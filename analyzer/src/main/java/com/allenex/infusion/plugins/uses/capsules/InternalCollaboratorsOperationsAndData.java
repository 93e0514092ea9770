/*
 * Builds, for a class or module, one distinct list of internal collaborators: data accessed,
 * operations called, caller operations, and operations accessing its regular data. It is the
 * inside counterpart of the external collaborators group.
 */
package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Builds the group Internal Collaborator Operations and Data
 */
public class InternalCollaboratorsOperationsAndData extends GroupBuilder
{
  private static final long serialVersionUID = -256207927376304305L;

  public InternalCollaboratorsOperationsAndData()
  {
    super("internal collaborators operations and data", "", new String[] { "class", "module" });
  }

  public ArrayList buildGroup(AbstractEntityInterface entityToEval)
  {
    GroupEntity internalDataAccessed = entityToEval.getGroup("internal data accessed");
    GroupEntity internalOperationsCalled = entityToEval.getGroup("internal operations called");
    GroupEntity internalCallerOperations = entityToEval.getGroup("internal caller operations");
    // Accessors of data come from the regular data group rather than from the entity directly.
    GroupEntity internalOperationsAccessingData = entityToEval.getGroup("regular data").getGroup("internal operations accessing data");
    GroupEntity allData = internalDataAccessed.union(internalOperationsCalled).union(internalCallerOperations).union(
        internalOperationsAccessingData);
    // An operation found in two groups, e.g. as both caller and called, is kept once.
    return allData.distinct().getElements();
  }
}
