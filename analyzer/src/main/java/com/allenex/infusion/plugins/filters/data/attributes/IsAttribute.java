package com.allenex.infusion.plugins.filters.data.attributes;

import com.allenex.memoria.core.Attribute;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Picks the attributes out of a group of data (e.g. the capsule data an operation accesses).
 */
public class IsAttribute extends FilteringRule {

    private static final long serialVersionUID = 5026641207431917360L;

    public IsAttribute() {
        super(new Descriptor("is attribute", "attribute"));
    }

    @Override
    protected boolean applyFilterImpl(AbstractEntityInterface aei) {
        return aei instanceof Attribute;
    }
}
