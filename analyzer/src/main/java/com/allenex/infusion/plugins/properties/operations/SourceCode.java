/*
 * Returns the text of a function's source between its location's start and end offsets, read
 * through ModelUtil. Any other entity gets a fixed "not available" message. Unlike Comments, the
 * offsets are passed on without a range check, so their handling is left to
 * ModelUtil.getSourceCode.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.infusion.util.ModelUtil;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SourceCode extends PropertyComputer
{
    private static final long serialVersionUID = -4167715090195040674L;

    public SourceCode()
    {
        super("sourcecode", "source code of a function", new String[] { "method", "function" }, "string");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei)
    {
        if (!(aei instanceof Function)) {
            return new ResultEntity("Source code not available");
        }
        Function f = (Function)aei;
        // The function must have a non-null location, since its offsets and file are read from it
        // directly.
        Location l = f.getLocation();
        int end = l.getEndChar();
        int st = l.getStartChar();
        String sourceCode = ModelUtil.getSourceCode(l.getFile(), st, end);
        return new ResultEntity(sourceCode);
    }
}
