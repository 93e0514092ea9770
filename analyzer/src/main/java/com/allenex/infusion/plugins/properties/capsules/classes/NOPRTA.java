/*
 * Counts protected attributes by filtering the class's whole "attribute group", not just its
 * regular attributes, with "is protected" and returning the size; NOPUBA instead starts from
 * "regular attributes".
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOPRTA extends PropertyComputer {

    private static final long serialVersionUID = 5368677272332493554L;

    public NOPRTA() {
        super("NOPRTA", "Number of Protected Attributes [Inheritance]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return new ResultEntity(aei.contains("attribute group").applyFilter("is protected").size());
    }

}
