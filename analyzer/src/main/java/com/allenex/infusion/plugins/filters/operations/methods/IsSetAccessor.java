package com.allenex.infusion.plugins.filters.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Test if a method is a accessor for some attribute of the class. The following rules are applied:
 * i. the method is reported as an accessor
 * ii. Method begins with 'set' or 'Set'
 */
public class IsSetAccessor extends FilteringRule {

    public IsSetAccessor() {
        super(new Descriptor("is set accessor", "method"));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        // Only the first letter may vary in case: "setX" and "SetX" pass this check, "SETX" does
        // not, and the accessor property decides the rest.
        if (!aei.getName().startsWith("set") && !aei.getName().startsWith("Set")) {
            return false;
        }
        // There exists a set or get accessor
        return aei.getBooleanProperty("is accessor");
    }
}
