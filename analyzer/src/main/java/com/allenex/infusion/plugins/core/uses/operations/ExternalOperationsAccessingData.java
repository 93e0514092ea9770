/*
 * For an accessor, reuses its "external caller operations" group as the operations that reach data
 * through it.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class ExternalOperationsAccessingData extends GroupBuilder {

    private static final long serialVersionUID = 1298033703127622564L;

    public ExternalOperationsAccessingData() {
        super("external operations accessing data", "", new String[]{"method", "function"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {

        // Entities that contradict "is accessor" get the inherited emptyGroup instead of a fresh
        // list.
        if (aei.contradictsCondition("is accessor")) {
            return emptyGroup;
        }

        return aei.getGroup("external caller operations").getElements();
    }
}
