package com.allenex.infusion.plugins.refusedparentbequest;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Severity of Refused Parent Bequest
 * <p>
 * Severity of Refused Parent Bequest is computed as the average between grade (rank) of {BUR, BOvR} on the BUR and BOvR Severity Maps
 */
public class SeverityRefusedParentBequest extends PropertyComputer
{
    private static final long serialVersionUID = -4965956913378946129L;

    public SeverityRefusedParentBequest()
    {
        super("Severity Refused Parent Bequest", "Severity of Refused Parent Bequest [severity]", "class", "numerical");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei)
    {
        // Classes not flagged always score 0.0 without BUR or BOVR being read.
        if (aei.getBooleanProperty("Refused Parent Bequest") == false)
            return new ResultEntity(0.0);

        // Both ratios are inverted before grading, e.g. a BUR of 0.2 is graded as 0.8 on the BUR
        // map.
        double bur = aei.getNumericalPropertyAsDouble("BUR");
        double bovr = aei.getNumericalPropertyAsDouble("BOVR");

        // ((1-bur) and (1-bovr)) is computed
        // 1-bur loosely represents the ratio of unused inherited members
        // 1-bovr loosely represents the ratio of non overridden inherited members
        int gradeBur = SeverityMap.getInstance().getGrade("BUR", 1 - bur);
        int gradeBovr = SeverityMap.getInstance().getGrade("BOvR", 1 - bovr);

        // Integer division rounds down, e.g. grades 3 and 4 give 3.
        int grade = (gradeBur + gradeBovr) / 2;

        return new ResultEntity(grade);
    }
}
