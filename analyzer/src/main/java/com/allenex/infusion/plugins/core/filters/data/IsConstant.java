/*
 * Decides whether a model element is constant data. Only Variable instances can pass, and they
 * pass when static and final together or when marked const, and IsRegularData reuses this test
 * negated.
 */
package com.allenex.infusion.plugins.core.filters.data;

import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Constant data: static final in Java (a final field set per object is data), const in C/C++.
 */
public class IsConstant extends FilteringRule {

    private static final long serialVersionUID = 3571280913486220554L;

    public IsConstant() {
        super(new Descriptor("is constant", new String[] {"attribute", "variable", "local variable", "parameter"}));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        if (!(aei instanceof Variable)) {
            return false;
        }
        Variable variable = (Variable) aei;
        // A final field that is not static fails here, so per-object finals count as data; const
        // alone is enough.
        return (variable.isStatic() && variable.isFinal()) || variable.isConst();
    }

}
