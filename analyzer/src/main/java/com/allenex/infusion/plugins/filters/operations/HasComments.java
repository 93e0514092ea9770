/*
 * Accepts a method or function whose LOCOMM numerical property, read as an integer, is greater
 * than zero, so an entity with LOCOMM 1 passes and one with 0 or a negative value fails.
 */
package com.allenex.infusion.plugins.filters.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class HasComments extends FilteringRule {
    private static final long serialVersionUID = -1535184776269910793L;

    public HasComments() {
        super(new Descriptor("has comments", new String[]{"method", "function"}));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (aei.getNumericalPropertyAsInteger("LOCOMM") > 0) {
            return true;
        }
        return false;
    }
}
