/*
 * Counts public attributes by filtering the class's "regular attributes" group with "is public"
 * and returning its size, so attributes outside that group are never counted even when public.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOPUBA extends PropertyComputer {

    private static final long serialVersionUID = -2465811991031520237L;

    public NOPUBA() {
        super("NOPUBA", "Number Of Public Attributes [Encapsulation]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return new ResultEntity(aei.getGroup("regular attributes").applyFilter("is public").size());
    }

}
