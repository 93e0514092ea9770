/*
 * Counts a class's attributes as the size of the "regular attributes" group it contains, returned
 * as a numerical result; attributes the model places outside that group are not counted, and a
 * class with none gives 0.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOA extends PropertyComputer {

    private static final long serialVersionUID = -8033368890915963524L;

    public NOA() {
        super("NOA", "Number of Attributes [Complexity]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return new ResultEntity(aei.contains("regular attributes").size());
    }

}
