/*
 * Exposes loose class cohesion as a numerical class property; compute hands the whole calculation
 * to LCCUtil.compute and returns its result unchanged, so any change to the metric belongs in that
 * helper.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.infusion.plugins.properties.capsules.LCCUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class LCC extends PropertyComputer {

    private static final long serialVersionUID = -5868367016924238685L;

    public LCC() {
        super("LCC", "Loose Class Cohesion [Cohesion]", "class", "numerical");

    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return LCCUtil.compute(aei);
    }

}
