/*
 * Totals every incoming call to a function, using each call's count so that repeated calls from
 * one place all add up. Callers whose scope has entity type "abstract entity", or whose statute is
 * not 1, are skipped. A non-function entity gets 0.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.Iterator;

public class NOIC extends PropertyComputer
{
    private static final long serialVersionUID = 1630291016431825048L;

    public NOIC()
    {
        super("NOIC", "All incoming calls, even duplicates", new String[] { "method", "function" }, "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei)
    {
        if (!(aei instanceof Function)) {
            return new ResultEntity(0.0);
        }

        Function f = (Function)aei;
        double count = 0.0;
        for (Iterator i = f.getIncomingCallList().iterator(); i.hasNext();) {
            Call c = (Call) i.next();
            // Every call's body scope is expected to be a Function; any other scope makes the cast
            // throw.
            Function body = (Function)c.getBody().getScope();
            if (body.getEntityType().getName().equals("abstract entity"))
                continue;
            if (body.getStatute() != 1)
                continue;
            // Worked example: two qualifying calls with counts 3 and 1 give 4.0.
            count += c.getCount();
        }

        return new ResultEntity(count);
    }
}
