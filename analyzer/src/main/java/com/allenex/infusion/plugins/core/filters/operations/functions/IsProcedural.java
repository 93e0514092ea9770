/*
 * Filtering rule that accepts every GlobalFunction, static or not, and rejects all other entities,
 * making it broader than the "is global" rule.
 */
package com.allenex.infusion.plugins.core.filters.operations.functions;

import com.allenex.memoria.core.GlobalFunction;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsProcedural extends FilteringRule {

    private static final long serialVersionUID = 8267163634247430178L;

    public IsProcedural() {
        super(new Descriptor("is procedural", "Any module function, as it belongs to the procedural realm [dynamicity]",
                "function"));
    }

    /**
     * The instanceof test lets any entity kind be passed safely: methods and other non-function
     * entities simply yield false.
     */
    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        return (aei instanceof GlobalFunction);
    }

}
