/*
 * Computes a numeric severity for the internal duplication of a method or function. It grades two
 * values with the shared SeverityMap and averages them: the "IDUPLINES" count per member of the
 * "IDUPGROUP" group, and the size of that group.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeverityInternalDuplication extends PropertyComputer {

    private static final long serialVersionUID = -6771262866314791995L;

    public SeverityInternalDuplication() {
        super("Severity Internal Duplication", "Internal Duplication [severity]",
              new String[]{"method", "function"}, "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface element) {
        int groupSize = element.getGroup("IDUPGROUP").size();
        // Example: 30 lines across a group of 3 are graded as 10. If that gives grade 2 and the
        // group size gives 3, the average is 2.5, and the int cast truncates it to 2.
        double severityLines = SeverityMap.getInstance().getGrade("IDUPLINES",
                                                                  element.getNumericalPropertyAsDouble("IDUPLINES") /
                                                                  ((double) groupSize));
        double severityCapsules = SeverityMap.getInstance().getGrade("IDUPGROUP", groupSize);
        return new ResultEntity((int) ((severityLines + severityCapsules) / 2D));
    }

}
