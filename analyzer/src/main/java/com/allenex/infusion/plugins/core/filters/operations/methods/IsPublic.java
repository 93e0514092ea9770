/*
 * A filtering rule, described as "is public" for methods, that passes an entity when the Method it
 * is cast to reports public access.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Is the access specifier public
 * 
 */
public class IsPublic extends FilteringRule {

    private static final long serialVersionUID = 4417306513290834107L;

    public IsPublic() {
        super(new Descriptor("is public", "The access-specifier [visibility]", "method"));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        // The unchecked cast means any entity that is not a Method throws ClassCastException.
        return (((Method) aei).isPublic());
    }
}
