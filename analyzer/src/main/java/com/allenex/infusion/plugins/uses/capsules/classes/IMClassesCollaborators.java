/*
 * Reduces a class's collaborating classes to one representative root per hierarchy, plus
 * standalone classes. Candidates are the class itself (or, for an interface, its derived model
 * classes) with nested ones removed, together with its non-interface direct collaborators. Each
 * non-standalone candidate is mapped to its root class and kept only if neither that root nor a
 * sibling root is already present.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IMClassesCollaborators extends GroupBuilder
{
    private static final long serialVersionUID = -5454287197169662443L;

    public IMClassesCollaborators()
    {
        super("im class collaborators",
              "",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        GroupEntity roots = new GroupEntity(new ArrayList());
        GroupEntity standalone = new GroupEntity(new ArrayList());

        for (AbstractEntityInterface collaborator : (ArrayList<AbstractEntityInterface>) getCollaborators(element).getElements())
            if (collaborator.satisfiesCondition("is standalone class"))
                standalone.add(collaborator);
            else
            {
                AbstractEntityInterface root;

                if (collaborator.satisfiesCondition("is new root class"))
                    root = collaborator;
                else
                    root = (AbstractEntityInterface) collaborator.getProperty("RootClass").getValue();

                // Order decides which root stands for a sibling set: if A is added first and A is
                // among B's sibling roots, B is skipped later.
                if (roots.intersect(root).size() == 0 && root.getGroup("sibling roots").intersect(roots).size() == 0)
                    roots.add(root);
            }

        return roots.union(standalone).getElements();
    }

    private GroupEntity getCollaborators(AbstractEntityInterface element)
    {
        GroupEntity classes = new GroupEntity(new ArrayList());

        if (element.satisfiesCondition("is interface"))
            classes.addAll(element.getGroup("derived model classes"));
        else
            classes.add(element);

        // The nested filter applies only to the classes taken from the element, not to the direct
        // collaborators joined after it.
        return classes.applyFilter("not is nested")
                      .union(element.getGroup("im all direct collaborators").applyFilter("not is interface"))
                      .distinct();
    }
}
