/*
 * Computes a numeric severity for the external duplication of a method or function. It grades two
 * values with the shared SeverityMap and averages them: the "EDUPLINES" count per member of the
 * "EDUPGROUP" group, and the size of that group.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeverityExternalDuplication extends PropertyComputer {

    private static final long serialVersionUID = -6771262866314791995L;

    public SeverityExternalDuplication() {
        super("Severity External Duplication", "External Duplication [severity]",
              new String[]{"method", "function"}, "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface element) {
        int groupSize = element.getGroup("EDUPGROUP").size();
        // Example: 40 lines across a group of 4 are graded as 10. If that gives grade 3 and the
        // group size gives 4, the average is 3.5, and the int cast truncates it to 3.
        double severityLines = SeverityMap.getInstance().getGrade("EDUPLINES",
                                                                  element.getNumericalPropertyAsDouble("EDUPLINES") /
                                                                  ((double) groupSize));
        double severityCapsules = SeverityMap.getInstance().getGrade("EDUPGROUP", groupSize);
        return new ResultEntity((int) ((severityLines + severityCapsules) / 2D));
    }

}
