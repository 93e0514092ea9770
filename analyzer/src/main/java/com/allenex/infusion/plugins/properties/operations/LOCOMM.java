/*
 * Counts the lines of a method's or function's "comments" string property, which is the text
 * Comments builds with a line separator after each comment.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class LOCOMM extends PropertyComputer
{

    private static final long serialVersionUID = 1730307166873072537L;

    public LOCOMM()
    {
        super("LOCOMM", "Lines of Comments [Complexity]", new String[] { "method", "function" }, "numerical");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei)
    {
        String comments = aei.getStringProperty("comments");
        if (comments != null && comments.length() > 0) {
            // Lines break on Windows, old Mac or Unix line endings. split drops trailing empty
            // strings, so "a\nb\n" gives 2. Missing or empty text gives 0.
            String[] lines = comments.split("\r\n|\r|\n");
            return new ResultEntity(lines.length);
        } else {
            return new ResultEntity(0.0);
        }
    }
}
