/*
 * Computes the numeric "Severity Blob Module" property of a module. It returns 0 for modules
 * without the "Blob Module" flag. Otherwise it averages the NOBLOBOP and WOC grades from
 * SeverityMap, and the WOC grade counts twice.
 */
package com.allenex.infusion.plugins.blobmodule;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeverityBlobModule extends PropertyComputer {
    private static final long serialVersionUID = -6498916417336177178L;


    /**
     * These four constants are the name, description, scope and result kind handed to the
     * PropertyComputer constructor.
     */
    final static private String NAME = "Severity Blob Module";

    final static private String DESCRIPTION = "Severity of Blob Module [severity]";

    final static private String SCOPE = "module";

    final static private String RETURN_TYPE = "numerical";


    public SeverityBlobModule() {
        super(SeverityBlobModule.NAME, SeverityBlobModule.DESCRIPTION, SeverityBlobModule.SCOPE, SeverityBlobModule.RETURN_TYPE);
    }


    public ResultEntity compute(AbstractEntityInterface subject) {
        if (!subject.getBooleanProperty("Blob Module")) {
            return new ResultEntity(0.0);
        }

        int noSeverityMethod = SeverityMap.getInstance().getGrade("NOBLOBOP", subject.getNumericalPropertyAsDouble("NOBLOBOP"));
        int wocSeverityMethod = SeverityMap.getInstance().getGrade("WOC", subject.getNumericalPropertyAsDouble("WOC"));

        // The division is integer division, so the result is truncated. For example, grades of 2
        // and 2 give (2 + 4) / 3 = 2, while grades of 3 and 2 give 7 / 3 = 2.
        return new ResultEntity((noSeverityMethod + 2 * wocSeverityMethod) / 3);
    }


}
