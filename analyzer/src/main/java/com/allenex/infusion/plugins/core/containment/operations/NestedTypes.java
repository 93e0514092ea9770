/*
 * Builds the "nested types" group for methods and functions by returning the types declared inside
 * the operation.
 */
package com.allenex.infusion.plugins.core.containment.operations;

import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class NestedTypes extends GroupBuilder {

    private static final long serialVersionUID = 5434122052244736784L;

    public NestedTypes() {
        super("nested types", "declared nested types in this operation", new String[] { "method", "function" });
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface groupedElement) {
        // Both "method" and "function" elements are handled through this one cast, so both must be
        // Function instances.
        Function method = (Function) groupedElement;
        return method.getContainedTypes();        
    }

}
