/*
 * Counts a class's direct children as the size of its "derived classes" group; unlike HIT, it does
 * not descend further, so grandchildren are not included in the result.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOCHLD extends PropertyComputer {

    private static final long serialVersionUID = -1488580339937108186L;

    public NOCHLD() {
        super("NOCHLD", "Number Of Children [Inheritance]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return new ResultEntity(aei.getGroup("derived classes").size());
    }

}
