package com.allenex.infusion.plugins.core.filters.data;

import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Is the access specifier of an attribute public ("regular attributes" that are public are exposed data), or is
 * a global variable visible outside its module (not static).
 */
public class IsPublic extends FilteringRule {

    private static final long serialVersionUID = -2907312687190652260L;

    public IsPublic() {
        super(new Descriptor("is public", "The access-specifier [visibility]", new String[] {"attribute", "variable"}));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return aei instanceof Variable && ((Variable) aei).isPublic();
    }
}
