/*
 * Reduces the interfaces a class collaborates with to one root interface per hierarchy, plus
 * standalone interfaces. Each non-standalone candidate is replaced by itself if it is a root
 * interface, otherwise by its RootInterface property. A root is kept only when neither it nor any
 * of its sibling roots is already in the result.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IMInterfaceCollaborators extends GroupBuilder
{
    private static final long serialVersionUID = -9069177585793152403L;

    public IMInterfaceCollaborators()
    {
        super("im interface collaborators",
              "",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        GroupEntity roots = new GroupEntity(new ArrayList());
        GroupEntity standalone = new GroupEntity(new ArrayList());

        for (AbstractEntityInterface collaborator : (ArrayList<AbstractEntityInterface>) getCollaborators(element).getElements())
            if (collaborator.satisfiesCondition("is standalone interface"))
                standalone.add(collaborator);
            else
            {
                AbstractEntityInterface root;

                if (collaborator.satisfiesCondition("is root interface"))
                    root = collaborator;
                else
                    root = (AbstractEntityInterface) collaborator.getProperty("RootInterface").getValue();

                // Example: if candidates map to roots R1, R2 and R1 again, and R1 is in R2's
                // sibling roots, only R1 is kept.
                if (roots.intersect(root).size() == 0 && root.getGroup("sibling roots").intersect(roots).size() == 0)
                    roots.add(root);
            }

        return roots.union(standalone).getElements();
    }

    private GroupEntity getCollaborators(AbstractEntityInterface element)
    {
        GroupEntity interfaces = new GroupEntity(new ArrayList());

        // An interface counts only itself as a candidate. A class contributes its base model
        // interfaces plus the interfaces among the classes reached through its cpsk, ensk and hsk
        // accessed groups, but not itself.
        if (element.satisfiesCondition("is interface"))
            interfaces.add(element);
        else
            interfaces = interfaces.union(element.getGroup("base model interfaces"))
                                   .union(element.getGroup("cpsk external accessed classes").applyFilter("is interface"))
                                   .union(element.getGroup("ensk external accessed classes").applyFilter("is interface"))
                                   .union(element.getGroup("hsk hierarchy accessed classes and interfaces").applyFilter("is interface"));

        return interfaces.distinct();
    }
}
