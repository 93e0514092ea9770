/*
 * Lists, for a function or method, the caller of every incoming call, repeated once per counted
 * occurrence, so the size is the total number of calls received. The caller is the scope of the
 * calling body, and callers typed "abstract entity" are left out.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class EveryIncomingCall extends GroupBuilder {

    private static final long serialVersionUID = 3651633873603063572L;

    public EveryIncomingCall() {
        super("every incoming call", "every single call to this method", new String[]{"function", "method"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        ArrayList output = new ArrayList();
        Function operation = (Function) aei;
        // The incoming call list and each call's body are used without null checks, so both must
        // be present.
        Iterator callee_iterator = operation.getIncomingCallList().iterator();

        while (callee_iterator.hasNext()) {
            Call c = (Call) callee_iterator.next();
            AbstractEntity caller = (AbstractEntity) c.getBody().getScope();
            if (!caller.getEntityType().getName().equals("abstract entity")) {
                for (int i = 0; i < c.getCount(); i++) {
                    output.add(caller);
                }
            }
        }

        return output;
    }
}
