/*
 * Divides an operation's outgoing coupling dispersion by its intensity. Both values are read as
 * numerical properties of the entity, so OCDO and OCIO must be computable for it.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Dispersion Ratio [Coupling]
 * 
 * Ratio between outgoing coupling dispersion (OCDO) and intensity (OCIO);
 * OCIO=0 ==> DR=0
 */
public class DR extends PropertyComputer
{
    private static final long serialVersionUID = 3744384403220437050L;

    public DR()
    {
        super("DR", "Dispersion Ratio [coupling]", new String[] { "method", "function" }, "numerical");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei)
    {

        double ocdo = aei.getNumericalPropertyAsDouble("OCDO");
        double ocio = aei.getNumericalPropertyAsDouble("OCIO");

        // This guards against division by zero: with no outgoing intensity the ratio is 0 rather
        // than NaN. Worked example: OCDO 2 and OCIO 8 give 0.25.
        if (ocio == 0.0)
            return new ResultEntity(0.0);

        return new ResultEntity(ocdo / ocio);
    }
}
