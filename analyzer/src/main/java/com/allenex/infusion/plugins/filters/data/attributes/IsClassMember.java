/*
 * Accepts an entity exactly when its "is static" boolean property is true, so static attributes
 * pass and instance attributes are rejected.
 */
package com.allenex.infusion.plugins.filters.data.attributes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Rule to select attributes that can be used at the class level (static ones).
 */
public class IsClassMember extends FilteringRule {

    private static final long serialVersionUID = 8267163634247430178L;

    public IsClassMember() {
        // The Descriptor pairs the rule name with its description text and binds the rule to the
        // "attribute" entity type.
        super(new Descriptor("is class member", " An attribute that can be used at the class level, not necessarily via an object (i.e. static) [dynamicity]", "attribute"));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return aei.getBooleanProperty("is static");
    }
}
