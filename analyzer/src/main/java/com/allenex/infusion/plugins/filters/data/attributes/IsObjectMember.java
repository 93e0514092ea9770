package com.allenex.infusion.plugins.filters.data.attributes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Rule to filter out members that can be used only by Objects of the class they belong to.
 */
public class IsObjectMember extends FilteringRule {

    private static final long serialVersionUID = 8267163634247430178L;

    public IsObjectMember() {
        super(new Descriptor("is object member", " An attribute that can be used only via an object (i.e. non-static) [dynamicity]", "attribute"));
    }

    @Override
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        // Complement of IsClassMember: an attribute passes exactly when its "is static" property
        // is false, so each attribute meets exactly one rule.
        if (aei.getBooleanProperty("is static")) {
            return false;
        }
        return true;
    }
}
