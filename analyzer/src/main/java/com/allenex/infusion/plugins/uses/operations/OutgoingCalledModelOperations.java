/*
 * Builds, for a function or method entity, the list of distinct functions its body calls, keeping
 * only those whose statute is 1, whose entity type is not named "abstract entity", and that fail
 * the "is accessor" condition. Other builders read the result by group name, as
 * OutgoingCalledModelStaticMethods does.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Outgoing called model operations.
 */
public class OutgoingCalledModelOperations extends GroupBuilder {
    private static final long serialVersionUID = -6241135572041127548L;

    /**
     * Constructor.
     */
    public OutgoingCalledModelOperations() {
        // The first string is the group name that OutgoingCalledModelStaticMethods uses to look up
        // this group.
        super("outgoing called model operations", "distinct called model operations", new String[]{"function", "method"});
    }

    /**
     * Group builder.
     * @param entity the entity
     * @return distinct non-accessor model functions called by the given entity
     */
    @Override
    public ArrayList buildGroup(AbstractEntityInterface entity) {
        ArrayList functions = new ArrayList();
        Function f, pf;
        // A non-function entity, or a function with no body or no call list, yields an empty list.
        if (!(entity instanceof Function)) return functions;
        f = (Function) entity;
        if (f.getBody() == null) return functions;
        if (f.getBody().getCallList() == null) return functions;
        int count = f.getBody().getCallList().size();
        for (int i = 0; i < count; i++) {
            pf = ((Call) f.getBody().getCallList().get(i)).getFunction();
            // The contains check drops repeat calls to the same function and keeps the order of
            // first calls.
            if (pf.getStatute() == 1 && !pf.getEntityType().getName().equals("abstract entity") && pf.contradictsCondition("is accessor") && !functions.contains(pf)) {
                functions.add(pf);
            }
        }
        return functions;
    }
}
