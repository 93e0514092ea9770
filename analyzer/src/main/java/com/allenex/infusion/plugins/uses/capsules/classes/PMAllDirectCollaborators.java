/*
 * Gathers the capsules directly related to a class or module by merging four groups. These are the
 * capsules reached through cpsk and ensk accesses, and the capsules accessing it through each.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class PMAllDirectCollaborators extends GroupBuilder
{
    private static final long serialVersionUID = 8989262084222887829L;

    public PMAllDirectCollaborators()
    {
        super("pm all direct collaborators",
              "",
              new String[]{"class",
                           "module"});
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        // Each union result is reassigned and duplicates are not removed here. The root
        // collaborator packages builder calls distinct on this group before using it.
        GroupEntity collaborators = new GroupEntity(new ArrayList());

        collaborators = collaborators.union(element.getGroup("cpsk external accessed capsules"));
        collaborators = collaborators.union(element.getGroup("cpsk external capsules accessing capsule"));
        collaborators = collaborators.union(element.getGroup("ensk external accessed capsules"));
        collaborators = collaborators.union(element.getGroup("ensk external capsules accessing capsule"));

        return collaborators.getElements();
    }
}
