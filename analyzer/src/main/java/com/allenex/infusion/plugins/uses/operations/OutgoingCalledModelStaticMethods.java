package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Outgoing called model static methods group builder.
 */
public class OutgoingCalledModelStaticMethods extends GroupBuilder {
    private static final long serialVersionUID = -6241135572041127548L;

    /**
     * Constructor.
     */
    public OutgoingCalledModelStaticMethods() {
        super("outgoing called model static methods", "distinct called model static methods", new String[]{"function", "method"});
    }

    /**
     * Build operations group.
     * @param entity the entity
     * @return static methods among the model operations called by given entity
     */
    @Override
    public ArrayList buildGroup(AbstractEntityInterface entity) {
        // The group name must match the first name given to OutgoingCalledModelOperations, so the
        // two change together. The method filter runs before the static filter.
        return (entity.getGroup("outgoing called model operations").applyFilter("is method").applyFilter("is static").getElements());
    }
}
