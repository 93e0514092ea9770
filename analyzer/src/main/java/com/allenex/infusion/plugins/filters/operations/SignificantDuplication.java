/*
 * Accepts a method or function when the sum of its IDUPLINES, HDUPLINES and EDUPLINES values is
 * positive, so any non-zero amount of duplicated lines is enough to select it.
 */
package com.allenex.infusion.plugins.filters.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class SignificantDuplication extends FilteringRule {
    private static final long serialVersionUID = -3240248520181555065L;

    public SignificantDuplication() {
        super(new Descriptor("Significant Duplication", "Operation that has a significant amount of code duplication", new String[]{"method", "function"}));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        Double idupLines = (Double) aei.getProperty("IDUPLINES").getValue();
        // HDUPLINES is read only for methods; for functions it stays 0.0, so for example a
        // function with IDUPLINES 0 and EDUPLINES 3 sums to 3 and is accepted.
        Double hdupLines = 0.0;
        if (aei.hasEntityType("method")) {
            hdupLines = (Double) aei.getProperty("HDUPLINES").getValue();
        }
        Double edupLines = (Double) aei.getProperty("EDUPLINES").getValue();
        if (idupLines + hdupLines + edupLines > 0.0) {
            return true;
        }
        return false;
    }
}
