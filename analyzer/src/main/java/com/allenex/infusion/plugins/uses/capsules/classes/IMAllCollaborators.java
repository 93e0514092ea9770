/*
 * Widens a class's interface and class collaborators into whole families. Each collaborator that
 * is neither a standalone class nor a standalone interface brings in its sibling roots, itself,
 * and everything derived from that set. Standalone collaborators are taken as they are, with no
 * widening.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IMAllCollaborators extends GroupBuilder
{
    private static final long serialVersionUID = 3141502250684932082L;

    public IMAllCollaborators()
    {
        super("im all collaborators",
              "",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        GroupEntity collaborators = new GroupEntity(new ArrayList());

        for (AbstractEntityInterface collaborator : (ArrayList<AbstractEntityInterface>) element.getGroup("im interface collaborators")
                                                                                                .union(element.getGroup("im class collaborators"))
                                                                                                .getElements())
            if (!collaborator.satisfiesCondition("is standalone class") && !collaborator.satisfiesCondition("is standalone interface"))
            {
                // A fresh family is built for each collaborator, holding its sibling roots and
                // itself. This lets the derived lookup below start from every root of the family,
                // not just from the collaborator.
                GroupEntity family = new GroupEntity(new ArrayList());

                family.addAll(collaborator.getGroup("sibling roots"));
                family.add(collaborator);
                collaborators.addAllDistinct(family);

                // Interfaces expand through derived model interfaces, while classes expand through
                // derived model classes with nested ones removed.
                if (collaborator.satisfiesCondition("is interface"))
                    collaborators.addAllDistinct(family.getGroup("all derived model interfaces"));
                else
                    collaborators.addAllDistinct(family.getGroup("all derived model classes").applyFilter("not is nested"));
            }
            else
                collaborators.add(collaborator);

        return collaborators.getElements();
    }
}
