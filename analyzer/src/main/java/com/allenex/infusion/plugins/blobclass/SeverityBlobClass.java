/*
 * Computes the numeric "Severity Blob Class" property of a class. It returns 0 for classes without
 * the "Blob Class" flag. Otherwise it averages two SeverityMap grades, and the WOC grade counts
 * twice.
 */
package com.allenex.infusion.plugins.blobclass;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeverityBlobClass extends PropertyComputer {
    private static final long serialVersionUID = -6498916417336177178L;


    /**
     * These four constants are the name, description, scope and result kind handed to the
     * PropertyComputer constructor.
     */
    final static private String NAME = "Severity Blob Class";

    final static private String DESCRIPTION = "Severity of Blob Class [severity]";

    final static private String SCOPE = "class";

    final static private String RETURN_TYPE = "numerical";


    public SeverityBlobClass() {
        super(SeverityBlobClass.NAME, SeverityBlobClass.DESCRIPTION, SeverityBlobClass.SCOPE, SeverityBlobClass.RETURN_TYPE);
    }


    public ResultEntity compute(AbstractEntityInterface subject) {
        if (!subject.getBooleanProperty("Blob Class")) {
            return new ResultEntity(0.0);
        }

        int noSeverityMethod = SeverityMap.getInstance().getGrade("NOBLOBOP", subject.getNumericalPropertyAsDouble("NOBLOBOP"));
        int wocSeverityMethod = SeverityMap.getInstance().getGrade("WOC",subject.getNumericalPropertyAsDouble("WOC"));

        // The division is integer division, so the result is truncated. For example, a NOBLOBOP
        // grade of 1 and a WOC grade of 3 give (1 + 6) / 3 = 7 / 3 = 2.
        return new ResultEntity((noSeverityMethod + 2 * wocSeverityMethod) / 3);
    }


}
