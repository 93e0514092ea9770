/*
 * Filtering rule named "is final" that reports whether the given Method model element is declared
 * final.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsFinal extends FilteringRule {

    private static final long serialVersionUID = -6521148111603046050L;

    public IsFinal() {
        super(new Descriptor("is final", "method"));
    }

    /**
     * The cast assumes the entity is a Method; any other kind throws ClassCastException instead of
     * yielding false.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return (((Method) aei).isFinal());
    }

}
