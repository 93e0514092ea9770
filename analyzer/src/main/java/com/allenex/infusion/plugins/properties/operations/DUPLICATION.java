package com.allenex.infusion.plugins.properties.operations;

import com.allenex.duplication.DuplicationUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * The duplications of an operation, a DuplicationList. The search runs once over the whole
 * system (regular methods, functions and creational methods) on the first request.
 */
public class DUPLICATION extends PropertyComputer
{

    private static final long serialVersionUID = 3306597421148290357L;

    public DUPLICATION()
    {
        super("#DUPLICATION#", "Duplications of the operation", new String[] { "method", "function" }, "duplication");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei)
    {
        return new ResultEntity(DuplicationUtil.getDuplications(aei));
    }

}
