/*
 * Accepts a method exactly when its "is static" boolean property is true, mirroring the attribute
 * rule of the same name but bound to the "method" entity type with its own description.
 */
package com.allenex.infusion.plugins.filters.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Rule to select methods that can be used at the class level (static ones).
 */
public class IsClassMember extends FilteringRule {

    private static final long serialVersionUID = 8267163634247430178L;

    public IsClassMember() {
        super(new Descriptor("is class member", " A method that can be used at the class level, not necessarily via an object (i.e. static) [dynamicity]", "method"));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return aei.getBooleanProperty("is static");
    }
}
