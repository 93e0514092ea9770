/*
 * Exposes tight class cohesion as a numerical class property; compute delegates entirely to
 * TCCUtil.compute and returns its result, so the metric's logic and edge cases live in that
 * helper.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.infusion.plugins.properties.capsules.TCCUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class TCC extends PropertyComputer {


    private static final long serialVersionUID = -5868367016924238685L;

    public TCC() {
        super("TCC", "Tight Class Cohesion [Cohesion]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return TCCUtil.compute(aei);

    }

}
