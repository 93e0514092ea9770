/*
 * Computes a numeric severity for sibling duplication, for methods only. It grades two values with
 * the shared SeverityMap and averages them: the "HDUPLINES" count per member of the "HDUPGROUP"
 * group, and the size of that group.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeveritySiblingDuplication extends PropertyComputer {

    private static final long serialVersionUID = -6771262866314791995L;

    public SeveritySiblingDuplication() {
        super("Severity Sibling Duplication", "Severity Sibling Duplication [severity]", "method", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface element) {
        int groupSize = element.getGroup("HDUPGROUP").size();
        // Example: 20 lines across a group of 2 are graded as 10. If that gives grade 4 and the
        // group size gives 3, the average is 3.5, and the int cast truncates it to 3.
        double severityLines = SeverityMap.getInstance().getGrade("HDUPLINES",
                                                                  element.getNumericalPropertyAsDouble("HDUPLINES") /
                                                                  ((double) groupSize));
        double severityCapsules = SeverityMap.getInstance().getGrade("HDUPGROUP", groupSize);
        return new ResultEntity((int) ((severityLines + severityCapsules) / 2D));
    }

}
