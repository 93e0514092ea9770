/*
 * Filtering rule named "is nested" that flags a method whose owning scope is not placed directly
 * inside a File.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsNested extends FilteringRule {

    private static final long serialVersionUID = 124826937423643703L;

    public IsNested() {
        super(new Descriptor("is nested", "A method defined in a nested class [visibility]", "method"));
    }

    /**
     * Walks two scopes up: method to owner, owner to its container. If that container is a File
     * the result is false; any other container, such as an enclosing type, gives true.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return !(((Method) aei).getScope().getScope() instanceof File);
    }
}
