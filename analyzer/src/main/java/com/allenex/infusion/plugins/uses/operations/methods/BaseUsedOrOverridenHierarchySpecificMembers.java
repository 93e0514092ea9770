package com.allenex.infusion.plugins.uses.operations.methods;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Base used or overriden hierarchy specific members group builder.
 */
public class BaseUsedOrOverridenHierarchySpecificMembers extends GroupBuilder {
    private static final long serialVersionUID = -4426440104806392166L;

    /**
     * Constructor.
     */
    public BaseUsedOrOverridenHierarchySpecificMembers() {
        super("base used or overriden methods and data", "", "method");
    }

    /**
     * Build group.
     * @param entity the entity
     * @return group of members in the base hierarchy, that are overriden or used by given entity
     */
    @Override
    public ArrayList buildGroup(AbstractEntityInterface entity) {
        GroupEntity baseHierarchyMembers, baseHierarchySpecificMembers;
        // The entity must belong to a class. Candidate members come from that class's "base
        // classes" group.
        baseHierarchyMembers = entity.belongsTo("class").getGroup("base classes");
        // Methods and attributes of the base classes are pooled, then only those passing "is
        // hierarchy specific" are kept.
        baseHierarchySpecificMembers = (baseHierarchyMembers.getGroup("method group").union(baseHierarchyMembers.getGroup("attribute group"))).applyFilter("is hierarchy specific");
        // A member can sit in more than one of the three groups, for example a method both called
        // and overridden. distinct keeps it once after the intersection.
        return (entity.getGroup("hierarchy methods called").union(entity.getGroup("hierarchy data accessed")).union(entity.getGroup("base overridden methods")).intersect(baseHierarchySpecificMembers).distinct().getElements());
    }
}
