/*
 * Counts overriding methods by filtering the whole "method group" with "is base overriding"; PNAS
 * applies the same condition only to public regular methods, so the two counts can differ.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOVRM extends PropertyComputer {

    private static final long serialVersionUID = 5976676532565256524L;

    public NOVRM() {
        super("NOVRM", "Number of Overriding Methods [Inheritance]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return new ResultEntity(aei.contains("method group").applyFilter("is base overriding").size());
    }


}
