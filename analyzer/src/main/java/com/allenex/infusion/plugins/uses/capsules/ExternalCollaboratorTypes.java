/*
 * Builds, for a class or module, the distinct classes that its external collaborators belong to.
 */
package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Builds the group External Collaborator Types
 */
public class ExternalCollaboratorTypes extends GroupBuilder
{
  private static final long serialVersionUID = 3332535807877072988L;

  public ExternalCollaboratorTypes()
  {
    super("external collaborator types", "", new String[] { "class", "module" });
  }

  public ArrayList buildGroup(AbstractEntityInterface entityToEval)
  {
    // The path mirrors external collaborator modules but uses belongsTo: class, so two
    // collaborators in one class give one element after distinct.
    GroupEntity externalDataAccessed = entityToEval.getGroup("external collaborators operations and data >> belongsTo: class");
    return externalDataAccessed.distinct().getElements();
  }
}
