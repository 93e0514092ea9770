package com.allenex.infusion.plugins.properties.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Incoming Coupling Intensity for an Operation [Coupling]
 * 
 * Computes the number of immediately incoming callers, excluding internal ones
 */
public class ICIO extends PropertyComputer
{
    private static final long serialVersionUID = 6293450340671121345L;

    public ICIO()
    {
        super("ICIO", "Incoming Coupling Intensity for an Operation[Coupling]", new String[] { "method", "function" }, "numerical");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei)
    {
        // Callers in "internal caller operations" are removed before counting. Example: 5 callers,
        // 2 of them internal, gives 3.
        return new ResultEntity(aei.getGroup("incoming caller model operations").exclude(aei.getGroup("internal caller operations")).size());
    }
}
