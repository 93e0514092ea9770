package com.allenex.infusion.plugins.blobclass;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * The Blob Class is excessively large and is organized around several operations with impact on class attributes.
 */
public class BlobClass extends FilteringRule {

    private static final long serialVersionUID = -6827555278525542271L;

    public BlobClass() {
        super(new Descriptor("Blob Class", "Class that has a large size and a high complexity", "class"));
    }

    /**
     * A class is flagged only when all three checks pass. NOBLOBOP must be at least 2, so one blob
     * operation is not enough, and the first failing check returns false.
     */
    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface targetModelElement) {

        /* Blob Class has high WOC and low TCC */
        if (!complexAndNonCohesive(targetModelElement))
            return false;

        /* Only classes with high LOC might be Blob Classes.*/
        if (targetModelElement.getNumericalPropertyAsDouble("SUM_LOC") < Threshold.getThreshold("LOC_CLASS_VERYHIGH"))
            return false;

        /* The class must have at least two Blob Operations */
        if (targetModelElement.getNumericalPropertyAsDouble("NOBLOBOP") < 2)
            return false;

        return true;
    }


    /**
     * WOC passes at or above its very-high threshold (inclusive). TCC must stay strictly below
     * Threshold.HALF, so a TCC exactly at HALF rejects the class.
     */
    private boolean complexAndNonCohesive(AbstractEntityInterface clazz) {

        /* WOC is very high */
        if (clazz.getNumericalPropertyAsDouble("WOC") < Threshold.getThreshold("WOC_VERYHIGH"))
            return false;

        /* TCC is very low */
        if (clazz.getNumericalPropertyAsDouble("TCC") >= Threshold.HALF)
            return false;

        return true;
    }


}
