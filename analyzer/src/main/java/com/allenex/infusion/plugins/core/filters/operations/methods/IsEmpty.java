package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * A method that does nothing: its body has no statements (a method without a body counts as
 * empty; callers that care drop the abstract ones with "not is abstract").
 */
public class IsEmpty extends FilteringRule {

    private static final long serialVersionUID = 1730296480613598717L;

    public IsEmpty() {
        super(new Descriptor("is empty", "A method whose body has no statements [size]", "method"));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (!(aei instanceof Method)) {
            return false;
        }
        Method method = (Method) aei;
        return method.getBody() == null || method.getBody().getNumberOfStatements() == 0;
    }
}
