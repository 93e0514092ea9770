/*
 * Gives a class a numerical height for its hierarchy. It groups classes into levels with
 * SameHierarchyLevelsSamples and adds, for each level, 60 plus the largest NOM found there, capped
 * at 100.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.infusion.plugins.uses.capsules.classes.SameHierarchyLevelsSamples;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;
import java.util.HashMap;

public class HIERARCHY_HEIGHT extends PropertyComputer {

    public HIERARCHY_HEIGHT() {
        super("HIERARCHY_HEIGHT", "",
                "class", "numerical");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei) {
        // Each key identifies a level and maps to the classes at it; because the per-level amounts
        // are summed, the map's iteration order does not change the result.
        HashMap<Double, ArrayList<AbstractEntityInterface>> hierarchyLevels = SameHierarchyLevelsSamples.computeHierarchyLevels(aei);
        double height = 0;
        for (Double levelNo : hierarchyLevels.keySet()) {
            ArrayList<AbstractEntityInterface> classesAtThatLevel = hierarchyLevels.get(levelNo);
            double maxNOM = 0;
            for (AbstractEntityInterface classAtLevel : classesAtThatLevel) {
                // Capping at 100 bounds each level's share: levels whose largest NOM values are 5
                // and 150 give (60+5)+(60+100)=225, and an empty map gives 0.
                double currNOM = Math.min(classAtLevel.getNumericalPropertyAsDouble("NOM"), 100.0);
                if (currNOM > maxNOM) {
                    maxNOM = currNOM;
                }
            }
            height = height + (60 + maxNOM);
        }
        return new ResultEntity(height);
    }
}
