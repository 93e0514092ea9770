/*
 * Finds every capsule under the root packages related to an entity. A package yields its own
 * capsules, while a class or module first goes through its root collaborator packages.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class PMAllRelatedCapsules extends GroupBuilder
{
    private static final long serialVersionUID = -1474115228235593787L;

    public PMAllRelatedCapsules()
    {
        super("pm all related capsules",
              "",
              new String[]{"class",
                           "module",
                           "package"});
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        // The package case is handled apart because the root collaborator packages builder is
        // registered only for classes and modules.
        if (element instanceof com.allenex.memoria.core.Package)
            return element.getGroup("all capsules group")
                          .getElements();
        else
            return element.getGroup("pm root collaborator packages")
                          .getGroup("all capsules group")
                          .getElements();
    }
}
