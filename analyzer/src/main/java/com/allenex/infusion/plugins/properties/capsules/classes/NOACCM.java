/*
 * Counts a class's accessor methods by taking the size of its "accessor methods" group; the size
 * is widened to a double before being wrapped, so the result is numerical like the other class
 * metrics.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOACCM extends PropertyComputer {

    private static final long serialVersionUID = 1046435445760242425L;

    public NOACCM() {
        super("NOACCM", "Number Of Accessor Methods [Encapsulation]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        double accessorGroupSize = aei.getGroup("accessor methods").size();
        return new ResultEntity(accessorGroupSize);
    }

}
