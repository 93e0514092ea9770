package com.allenex.infusion.plugins.blobmodule;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * The Blob module is excessively large and is organized around several operations with impact on module variables.
 */
public class BlobModule extends FilteringRule {

    private static final long serialVersionUID = -3599185565445000641L;

    public BlobModule() {
        super(new Descriptor("Blob Module", "Module that has a large size and a high complexity", "module"));
    }

    /**
     * A module is flagged only when all three checks pass. It uses the module thresholds with the
     * _C suffix. NOBLOBOP must be at least 2.
     */
    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface targetModelElement) {

        /* Blob Module has high WOC and low TMC */
        if (!complexAndNonCohesive(targetModelElement))
            return false;

        /* Only modules with high LOC might be Blob Modules.*/
        if (targetModelElement.getNumericalPropertyAsDouble("SUM_LOC") < Threshold.getThreshold("LOC_MODULE_VERYHIGH_C"))
            return false;

        /* The module must have at least two Blob Operations */
        if (targetModelElement.getNumericalPropertyAsDouble("NOBLOBOP") < 2)
            return false;

        return true;
    }


    /**
     * WOC passes at or above WOC_VERYHIGH_C (inclusive). TMC must stay strictly below
     * Threshold.HALF, so a TMC exactly at HALF rejects the module.
     */
    private boolean complexAndNonCohesive(AbstractEntityInterface module) {

        /* WOC is very high */
        if (module.getNumericalPropertyAsDouble("WOC") < Threshold.getThreshold("WOC_VERYHIGH_C"))
            return false;

        /* TMC is very low */
        if (module.getNumericalPropertyAsDouble("TMC") >= Threshold.HALF)
            return false;

        return true;
    }


}
