/*
 * Lists the callee of every outgoing call in a function or method body, once per counted
 * occurrence, so the size is the total number of calls made. Calls are read by index from the
 * body's call list in order, and callees typed "abstract entity" are left out.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class EveryOutgoingCall extends GroupBuilder {

    private static final long serialVersionUID = 3651633873603063572L;

    public EveryOutgoingCall() {
        super("every outgoing call", "every single call", new String[]{"function", "method"});
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        ArrayList output = new ArrayList();

        if (!(aei instanceof Function)) {
            return output;
        }

        Function operation = (Function) aei;

        if (operation.getBody() == null) {
            return output;
        }

        if (operation.getBody().getCallList() == null) {
            return output;
        }

        int no_calls = operation.getBody().getCallList().size();
        for (int i = 0; i < no_calls; i++) {

            // The loop bound was read once above, so the call list must keep its size while this
            // loop runs.
            Call c = (Call) operation.getBody().getCallList().get(i);

            Function callee = c.getFunction();
            if (!callee.getEntityType().getName().equals("abstract entity")) {
                // Example: count 2 adds the callee twice, and count 0 adds nothing.
                for (int j = 0; j < c.getCount(); j++) {
                    output.add(callee);
                }
            }
        }

        return output;
    }
}
