/*
 * Computes the specialization index as overridden base methods times inheritance depth divided by
 * method count, reading DIT and NOM as properties of the class.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SPIDX extends PropertyComputer {


    private static final long serialVersionUID = -2817135609980369337L;

    public SPIDX() {
        super("SPIDX", "Specialization Index [inheritance]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        double NORM = 0.0, DIT = 0.0, NOM = 0.0, SPIDX = 0.0;
        GroupEntity methods = (GroupEntity) aei.getGroup("regular methods");
        NORM = methods.getGroup("base overridden methods").size();

        DIT = aei.getNumericalPropertyAsDouble("DIT");
        NOM = aei.getNumericalPropertyAsDouble("NOM");
        // A class without methods returns 0 before dividing; otherwise, 3 overridden methods with
        // DIT 2 and NOM 12 give 3*2/12 = 0.5.
        if (NOM == 0)
            return new ResultEntity(0.0);
        SPIDX = NORM * DIT / NOM;

        return new ResultEntity(SPIDX);
    }

}
