/*
 * Filtering rule named "is constructor" that answers true exactly when the given Method model
 * element is marked as a constructor.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsConstructor extends FilteringRule {

    private static final long serialVersionUID = -6413550446584522074L;

    public IsConstructor() {
        super(new Descriptor("is constructor", "method"));
    }

    /**
     * The result comes straight from the model's constructor flag; passing a non-Method entity
     * throws ClassCastException because there is no type check.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return (((Method) aei).isConstructor());
    }

}
