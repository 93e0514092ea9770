package com.allenex.infusion.plugins.uses.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import java.util.ArrayList;

/**
 * A group of a capsule that is the distinct union of the group of the same name over the
 * capsule's operations (its methods, or the functions of a module), as CapsuleExternalDataAccessed
 * does for "external data accessed".
 */
public abstract class CapsuleOperationsGroup extends GroupBuilder {

    private static final long serialVersionUID = 6431826511150946622L;

    protected CapsuleOperationsGroup(String name, String info, String[] capsuleTypes) {
        super(name, info, capsuleTypes);
    }

    public ArrayList buildGroup(AbstractEntityInterface capsule) {
        GroupEntity operations = capsule.hasEntityType("class") ? capsule.getGroup("method group") : capsule.getGroup("function group");
        return operations.getGroup(getDescriptorObject().getName()).distinct().getElements();
    }
}
