/*
 * Counts public methods by filtering the class's "regular methods" group with "is public"; PNAS
 * builds the same filtered group and uses its size as the denominator of its ratio.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOPUBM extends PropertyComputer {

    private static final long serialVersionUID = -4376422569596845351L;

    public NOPUBM() {
        super("NOPUBM", "Number of Public Methods [Encapsulation]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return new ResultEntity(aei.getGroup("regular methods").applyFilter("is public").size());
    }


}
