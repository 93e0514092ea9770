/*
 * Counts abstract methods by filtering the class's full "method group" with the "is abstract"
 * condition and returning how many remain; a class with no abstract methods gives 0.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOAM extends PropertyComputer {

    private static final long serialVersionUID = -6105338636672038121L;

    public NOAM() {
        super("NOAM", "Number of Abstract Methods [Inheritance]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return new ResultEntity(aei.contains("method group").applyFilter("is abstract").size());
    }

}
