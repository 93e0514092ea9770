/*
 * Filtering rule that accepts a C-style global function only when it is not static, and rejects
 * every other entity, including static global functions.
 */
package com.allenex.infusion.plugins.core.filters.operations.functions;

import com.allenex.memoria.core.GlobalFunction;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsGlobal extends FilteringRule {

    private static final long serialVersionUID = 5850834394787803002L;

    public IsGlobal() {
        super(new Descriptor("is global", "For procedural code (C): the fact that a variable is \ufffdglobal\ufffd" + " i.e. visible from everywhere [visibility]",
                "function"));
    }

    /**
     * Only a non-static GlobalFunction passes, because in C a static function is visible only
     * inside its own file.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (aei instanceof GlobalFunction) {
            return !((GlobalFunction) aei).isStatic();
        }
        // Entities that are not GlobalFunction instances fall through to false instead of failing
        // on a cast.
        return false;
    }

}
