package com.allenex.infusion.plugins.core.filters.data;

import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * An attribute that cannot be assigned after its initialization (final, or const in C++).
 */
public class IsFinal extends FilteringRule {

    private static final long serialVersionUID = -6113390460270857415L;

    public IsFinal() {
        super(new Descriptor("is final", "attribute"));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return aei instanceof Variable && ((Variable) aei).isFinal();
    }
}
