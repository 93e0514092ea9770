/*
 * Builds the "nested types" group of an attribute by returning the types declared inside it.
 */
package com.allenex.infusion.plugins.core.containment.data.attributes;

import com.allenex.memoria.core.Attribute;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class NestedTypes extends GroupBuilder {

    private static final long serialVersionUID = 3672230155219456731L;

    public NestedTypes() {
        super("nested types", "declared nested types in this attribute", "attribute");
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface groupedElement) {
        // The cast has no type check, so this builder works only when called with an Attribute.
        Attribute attr = (Attribute) groupedElement;
       
        return attr.getContainedTypes();
    }

}
