package com.allenex.infusion.plugins.core.filters.data;

import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.Descriptor;

/**
 * Capsule data (attributes, global variables) that is not constant (see IsConstant): "regular attributes" are the nonconstant ones;
 * parameters and local variables are never regular (capsule) data.
 */
public class IsRegularData extends FilteringRule {

    private static final long serialVersionUID = -5190338745614128871L;

    private static final IsConstant CONSTANT = new IsConstant();

    public IsRegularData() {
        super(new Descriptor("is regular data", new String[] {"attribute", "variable"}));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return aei instanceof Variable && !CONSTANT.applyFilterImpl(aei);
    }

}
