/*
 * Filtering rule named "is creational method" that accepts any method marked as either a
 * constructor or a destructor, joining the two checks of the separate constructor and destructor
 * rules.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsCreationalMethod extends FilteringRule {

    private static final long serialVersionUID = -7949113184637187165L;

    public IsCreationalMethod() {
        super(new Descriptor("is creational method", "method"));
    }

    /**
     * Both flags are read from the same unchecked cast, so a non-Method entity throws
     * ClassCastException; a method that is neither constructor nor destructor returns false.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (((Method) aei).isConstructor() || ((Method) aei).isDestructor())
            return true;
        else
            return false;
    }

}
