package com.allenex.infusion.plugins.filters.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Test if a method is a accessor for some attribute of the class. The following rules are applied:
 * i. the method is reported as an accessor
 * ii. Method begins with 'get' or 'Get'
 */
public class IsGetAccessor extends FilteringRule {

    public IsGetAccessor() {
        super(new Descriptor("is get accessor", "method"));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        // Only the first letter may vary in case: "getX" and "GetX" pass this check, "GETX" does
        // not, and the accessor property decides the rest.
        if (!aei.getName().startsWith("get") && !aei.getName().startsWith("Get")) {
            return false;
        }
        // There exists a set or get accessor
        return aei.getBooleanProperty("is accessor");
    }
}
