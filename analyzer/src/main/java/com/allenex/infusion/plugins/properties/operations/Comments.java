/*
 * Gathers a function's comment text by cutting each recorded comment span out of its file's
 * source. A non-function entity gets a fixed message, and a missing comment list gives "".
 * Otherwise every span whose offsets fit the source is appended, followed by the platform line
 * separator. LOCOMM later splits this text into lines.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.infusion.util.ModelUtil;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.Iterator;
import java.util.List;

public class Comments extends PropertyComputer
{
    private static final long serialVersionUID = -4167715090195040674L;

    public Comments()
    {
        super("comments", "comments of a function", new String[] { "method", "function" }, "string");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei)
    {
        if (!(aei instanceof Function)) {
            return new ResultEntity("Source code not available");
        }

        Function f = (Function)aei;
        List coms = f.getComments();
        if(coms == null){
            return new ResultEntity("");
        }

        String ret = "";
        // The file's source is read once and reused for every span. If it is null, nothing is
        // appended and the result is "".
        String sourceCode = ModelUtil.getSourceCode(f.getLocation().getFile());
        for(Iterator i = coms.iterator(); i.hasNext();){
            Location l = ((Location) i.next());

            if(sourceCode != null){
                int end = l.getEndChar();
                int st = l.getStartChar();
                // Spans with a negative start, an end past the source, or an end not after the
                // start are skipped. For example, start 10 and end 10 is skipped. Start 10 and end
                // 25 over a 100-character source appends 15 characters.
                if(sourceCode.length() >= end && st >= 0 && end > st){
                    ret += sourceCode.substring(st, end) + System.getProperty("line.separator");
                }
            }
        }

        return new ResultEntity(ret);
    }
}
