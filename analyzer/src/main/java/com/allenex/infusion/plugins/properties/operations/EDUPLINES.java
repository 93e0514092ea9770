/*
 * A numerical property, "EDUPLINES", for methods and functions: each compute call builds an
 * ExternalDuplicationDiscriminator for the operation and wraps its duplicated-line count in a
 * ResultEntity.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.infusion.util.duplication.ExternalDuplicationDiscriminator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Number of this operation's lines duplicated outside its capsule and hierarchy, as counted by
 * ExternalDuplicationDiscriminator.
 */
public class EDUPLINES extends PropertyComputer
{

    private static final long serialVersionUID = 8514006213355318472L;

    public EDUPLINES()
    {
        super("EDUPLINES", "Duplication Level External to the Capsule", new String[] { "method", "function" }, "numerical");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei)
    {
        // A new discriminator is made on every call, and this object keeps nothing between
        // operations; the value is whatever getNumberOfDuplicatedLines returns.
        return new ResultEntity(new ExternalDuplicationDiscriminator(aei).getNumberOfDuplicatedLines());
    }

}
