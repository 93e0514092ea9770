/*
 * Filtering rule named "is package" that reports whether a method carries Java's package-private
 * access, as recorded on the Method model element.
 */
package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Is the access specifier package-private
 * 
 */
public class IsPackage extends FilteringRule {

    private static final long serialVersionUID = -1390701723894813163L;

    public IsPackage() {
        super(new Descriptor("is package", "The java access-specifier [visibility]", "method"));
    }

    /**
     * The answer comes from the model's package flag; the cast requires a Method entity and throws
     * ClassCastException for any other kind.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return (((Method) aei).isPackage());
    }

}
