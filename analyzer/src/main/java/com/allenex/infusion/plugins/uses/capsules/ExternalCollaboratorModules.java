/*
 * Builds, for a class or module, the distinct modules that its external collaborators, both
 * operations and data, belong to.
 */
package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Builds the group External Collaborator Modules
 */
public class ExternalCollaboratorModules extends GroupBuilder
{
  private static final long serialVersionUID = -4305620139768873092L;

  public ExternalCollaboratorModules()
  {
    super("external collaborator modules", "", new String[] { "class", "module" });
  }

  public ArrayList buildGroup(AbstractEntityInterface entityToEval)
  {
    // belongsTo: module maps each collaborator to a module, and distinct then keeps each module
    // once even when many collaborators share it.
    GroupEntity externalCollaboratorsData = entityToEval.getGroup("external collaborators operations and data >> belongsTo: module");
    return externalCollaboratorsData.distinct().getElements();
  }
}
