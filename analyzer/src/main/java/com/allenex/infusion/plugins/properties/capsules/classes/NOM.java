/*
 * Counts every method of a class as the size of its "method group"; SPIDX and HIERARCHY_HEIGHT
 * read a property by the same name "NOM".
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOM extends PropertyComputer {

    private static final long serialVersionUID = -6238104393620346599L;


    public NOM() {
        super("NOM", "Number Of Methods [Complexity]", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        return new ResultEntity(aei.contains("method group").size());
    }

}
