/*
 * Measures a class's response set as the number of distinct entities in the union of its methods
 * and the model operations those methods call.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class RFC extends PropertyComputer {


    private static final long serialVersionUID = 7882488340962520821L;

    public RFC() {
        super("RFC", "Response for a class", "class", "numerical");
    }

    public ResultEntity compute(AbstractEntityInterface aei) {
        GroupEntity methods = (GroupEntity) aei.getGroup("method group");
        GroupEntity calledMethods = methods.getGroup("outgoing called model operations");
        // distinct removes an entity that appears on both sides: 4 methods calling 3 operations,
        // one of them the class's own, give 4+3-1=6.
        return new ResultEntity(methods.union(calledMethods).distinct().size());
    }

}
