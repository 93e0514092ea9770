/*
 * Gathers the classes directly related to a class by merging six precomputed groups. For each of
 * cpsk and ensk it takes the classes the class accesses and those accessing it; for hsk it takes
 * the accessed classes and interfaces and the accessing classes.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IMAllDirectCollaborators extends GroupBuilder
{
    private static final long serialVersionUID = 4713869991343102608L;

    public IMAllDirectCollaborators()
    {
        super("im all direct collaborators",
              "",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        // The group starts empty and is reassigned after each union. No distinct step follows, so
        // any repeats across the six groups are handled only as far as union handles them.
        GroupEntity collaborators = new GroupEntity(new ArrayList());

        collaborators = collaborators.union(element.getGroup("cpsk external accessed classes"));
        collaborators = collaborators.union(element.getGroup("cpsk external classes accessing class"));
        collaborators = collaborators.union(element.getGroup("ensk external accessed classes"));
        collaborators = collaborators.union(element.getGroup("ensk external classes accessing class"));
        collaborators = collaborators.union(element.getGroup("hsk hierarchy accessed classes and interfaces"));
        collaborators = collaborators.union(element.getGroup("hsk hierarchy accessing classes"));

        return collaborators.getElements();
    }
}
