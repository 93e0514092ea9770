/*
 * Builds, for a class or module, one distinct list of every external collaborator: data it
 * accesses, operations it calls, operations calling it, and operations accessing its regular data.
 * The type and module collaborator groups are derived from this list.
 */
package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Builds the group External Collaborators Operations and Data
 */
public class ExternalCollaboratorsOperationsAndData extends GroupBuilder
{
  private static final long serialVersionUID = -4250882712311576580L;

  public ExternalCollaboratorsOperationsAndData()
  {
    super("external collaborators operations and data", "", new String[] { "class", "module" });
  }

  public ArrayList buildGroup(AbstractEntityInterface entityToEval)
  {
    GroupEntity externalDataAccessed = entityToEval.getGroup("external data accessed");
    GroupEntity cpskExternalAccessedOperations = entityToEval.getGroup("cpsk external accessed operations");
    GroupEntity cpskExternalOperationsAccessingOperations = entityToEval.getGroup("cpsk external operations accessing operations");
    // Operations touching the entity's data are reached through its regular data group, not
    // through the entity itself.
    GroupEntity externalOperationsAccessingData = entityToEval.getGroup("regular data").getGroup("external operations accessing data");
    GroupEntity allData = externalDataAccessed.union(cpskExternalAccessedOperations).union(cpskExternalOperationsAccessingOperations).union(
        externalOperationsAccessingData);
    // distinct matters because one element can sit in two source groups, e.g. an operation that is
    // both called and calling.
    return allData.distinct().getElements();
  }
}
