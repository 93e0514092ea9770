/*
 * Collects the hierarchy methods that interact with a class's own methods or data. It joins the
 * callers of its methods found in the hierarchy, the derived methods overriding its methods or
 * accessors, and the hierarchy methods reaching its data members, then drops duplicates at the
 * end.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class HierarchyMethodsAccessingMethodsAndData extends GroupBuilder
{
    private static final long serialVersionUID = -973479531807220909L;

    public HierarchyMethodsAccessingMethodsAndData()
    {
        super("hierarchy methods accessing methods and data",
              "",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        GroupEntity methods = element.getGroup("regular methods")
                                    .union(element.getGroup("creational methods"));
        // Accessor methods sit both in this group and in the accessors group. They therefore feed
        // the data-access lookup and the overriding lookup, but not the caller lookup.
        GroupEntity dataMembers = element.getGroup("regular attributes")
                                         .union(element.getGroup("accessor methods"));
        GroupEntity accessors = element.getGroup("accessor methods");

        return methods.getGroup("hierarchy caller methods")
                      .union(methods.union(accessors)
                                    .getGroup("all derived overriding methods"))
                      .union(dataMembers.getGroup("hierarchy methods accessing data"))
                      .distinct()
                      .getElements();
    }
}
