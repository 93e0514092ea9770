/*
 * Returns the classes or interfaces at the same inheritance depth as a given entity within its
 * hierarchy. It picks the hierarchy root from the entity's bases and asks
 * SameHierarchyLevelsSamples for the levels under that root. It then selects the level matching
 * the entity's DIT value.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class SameHierarchyLevelEntities extends GroupBuilder
{
    private static final long serialVersionUID = 3588803931737587788L;

    public SameHierarchyLevelEntities()
    {
        super("same hierarchy level entities",
              "all the classes/interfaces from the same level in the hierarchy",
              "class");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface element)
    {
        AbstractEntityInterface root = element;

        // The first base that is a new root class or a root interface wins. If none qualifies, the
        // entity is its own root.
        for (AbstractEntityInterface base : getAllBaseEntities(element))
            if (base.satisfiesCondition("is new root class") ||
                base.satisfiesCondition("is root interface"))
            {
                root = base;
                break;
            }

        return (ArrayList) SameHierarchyLevelsSamples.computeHierarchyLevels(root)
                                                     .get(SameHierarchyLevelsSamples.computeDITProperty(element));
    }

    private ArrayList<AbstractEntityInterface> getAllBaseEntities(AbstractEntityInterface element)
    {
        // Interfaces search only their base model interfaces, while classes search their base
        // model classes with nested ones excluded.
        if (element.satisfiesCondition("is interface"))
            return element.getGroup("all base model interfaces").getElements();
        else
            return element.getGroup("all base model classes")
                          .applyFilter("not is nested")
                          .getElements();
    }
}
