/*
 * A numerical property, "HDUPLINES", offered for methods only, unlike EDUPLINES, which also covers
 * functions; it wraps the count from a new SiblingDuplicationDiscriminator in a ResultEntity.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.infusion.util.duplication.SiblingDuplicationDiscriminator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Number of this method's lines duplicated in its class hierarchy, as counted by
 * SiblingDuplicationDiscriminator.
 */
public class HDUPLINES extends PropertyComputer
{

    private static final long serialVersionUID = -6243104520669874310L;

    public HDUPLINES()
    {
        super("HDUPLINES", "Duplication Level Within the Hierarchy", "method", "numerical");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei)
    {
        // The discriminator is built anew for each method, and this class holds no state between
        // computations.
        return new ResultEntity(new SiblingDuplicationDiscriminator(aei).getNumberOfDuplicatedLines());
    }

}
