/*
 * Builds, for a class entity, the group of model types tied to it through inheritance: every base
 * model class and base model interface, plus those derived types that pass the "is model" filter.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class HierarchyCollaboratorTypes extends GroupBuilder
{
    private static final long serialVersionUID = 6103284870905735076L;

    public HierarchyCollaboratorTypes()
    {
        super("hierarchy collaborator types",
              "",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        // The "is model" filter applies to the derived types alone, before they are joined to the
        // base groups.
        return element.getGroup("all base model classes")
                        .union(element.getGroup("all base model interfaces"))
                        .union(element.getGroup("all derived types").applyFilter("is model"))
                        .getElements();
    }
}
