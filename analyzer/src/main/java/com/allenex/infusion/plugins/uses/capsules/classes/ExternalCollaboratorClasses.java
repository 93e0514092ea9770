/*
 * Merges four class groups taken from the entity's external dependencies into one list of
 * non-interface classes with no repeats. The four are data the entity accesses, operations it
 * calls, operations calling it, and operations accessing its regular data.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class ExternalCollaboratorClasses extends GroupBuilder
{
  public ExternalCollaboratorClasses()
  {
    super("external collaborator classes", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    // The first three groups are read on the entity itself; the fourth is read through its
    // "regular data" group.
    GroupEntity extDataAccCl = aei.getGroup("external data accessed >> belongsTo: class");
    GroupEntity extOperCl = aei.getGroup("external operations called >> belongsTo: class");
    GroupEntity extCallerOpCl = aei.getGroup("external caller operations >> belongsTo: class");
    GroupEntity extDataOps =  aei.getGroup("regular data").getGroup("external operations accessing data >> belongsTo: class");
    // distinct runs after the unions and the interface filter, so a class found through several of
    // the four groups appears once.
    return extDataAccCl.union(extCallerOpCl).union(extOperCl).union(extDataOps)
            .applyFilter("not is interface")
            .distinct().getElements();
  }

  private static final long serialVersionUID = 3332535807877072988L;

}
