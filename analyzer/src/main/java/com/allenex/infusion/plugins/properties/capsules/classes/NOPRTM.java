/*
 * Counts protected methods by filtering the class's whole "method group" with "is protected";
 * unlike NOPUBM, which starts from "regular methods", every method in the group is considered.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOPRTM extends PropertyComputer {

    private static final long serialVersionUID = -190161502067990865L;


    public NOPRTM() {
        super("NOPRTM", "Number of Protected Methods [Inheritance]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return new ResultEntity(aei.getGroup("method group").applyFilter("is protected").size());
    }

}
