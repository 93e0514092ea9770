/*
 * Gives the share of a class's public regular methods that do not override a base method, computed
 * as 1 minus the overriding count over the total.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class PNAS extends PropertyComputer {
    private static final long serialVersionUID = -1235182014206708028L;

    public PNAS() {
        super("PNAS", "Percentage of Newly Added Services [inheritance]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        double numNewMethods = 0, NM = 0, valPNAS;

        // Classes with no base model classes return 0 early, as do classes with no public regular
        // methods, which also keeps the division below from dividing by zero.
        if (aei.uses("all base model classes").size() == 0) {
            valPNAS = 0;
            return new ResultEntity(valPNAS);
        }

        GroupEntity methods = (GroupEntity) aei.contains("regular methods");
        methods = methods.applyFilter("is public");
        NM = methods.size();

        if (NM == 0) {
            valPNAS = 0;
            return new ResultEntity(valPNAS);
        }

        GroupEntity overridingMethods = (GroupEntity) methods.applyFilter("is base overriding");
        numNewMethods = overridingMethods.size();
        // For 10 public regular methods of which 4 satisfy "is base overriding", the result is 1 -
        // 4/10 = 0.6.
        valPNAS = 1 - numNewMethods / NM;
        return new ResultEntity(valPNAS);
    }

}
