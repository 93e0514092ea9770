/*
 * Selects Variable elements marked static; everything else yields false.
 */
package com.allenex.infusion.plugins.core.filters.data;

import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * A static attribute (a class member rather than an object member).
 */
public class IsStatic extends FilteringRule {

    private static final long serialVersionUID = 3470871526049167263L;

    public IsStatic() {
        super(new Descriptor("is static", "attribute"));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        // A static final variable also passes, so constants are included here; IsConstant is the
        // filter that separates them.
        return aei instanceof Variable && ((Variable) aei).isStatic();
    }
}
