/*
 * Reports how many lines of a method or function are duplicated inside its capsule. It asks an
 * InternalDuplicationDiscriminator built for the entity and returns the count as a double.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.infusion.util.duplication.InternalDuplicationDiscriminator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class IDUPLINES extends PropertyComputer
{

    private static final long serialVersionUID = -3801697841650379873L;

    public IDUPLINES()
    {
        super("IDUPLINES", "Duplication Level Inside Capsule", new String[] { "method", "function" }, "numerical");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei)
    {
        // A fresh discriminator is made on every call, so nothing is shared between entities.
        InternalDuplicationDiscriminator idd = new InternalDuplicationDiscriminator(aei);
        double nlines = idd.getNumberOfDuplicatedLines();
        return new ResultEntity(nlines);
    }

}
