/*
 * Accepts a class only when its "is nested" boolean property is false, so top-level classes pass
 * and nested ones are rejected; unlike the capsule rule, nested interfaces are rejected as well.
 */
package com.allenex.infusion.plugins.filters.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsproperClass extends FilteringRule {
    private static final long serialVersionUID = -8407409256034468667L;

    public IsproperClass() {
        super(new Descriptor("is proper class", "", new String[]{"class"}));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return !aei.getBooleanProperty("is nested");
    }
}
