package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import java.util.ArrayList;

/**
 * The foreign data a class (or module) uses: the distinct "external data accessed" of its operations
 * (ATFD and CPFD of a capsule are measured on it).
 */
public class CapsuleExternalDataAccessed extends GroupBuilder {

    private static final long serialVersionUID = -3127722437469541937L;

    public CapsuleExternalDataAccessed() {
        super("external data accessed", "distinct foreign data accessed by the operations of a capsule", new String[]{"class", "module"});
    }

    public ArrayList buildGroup(AbstractEntityInterface capsule) {
        GroupEntity operations = capsule.hasEntityType("class") ? capsule.getGroup("method group") : capsule.getGroup("function group");
        return operations.getGroup("external data accessed").distinct().getElements();
    }
}
