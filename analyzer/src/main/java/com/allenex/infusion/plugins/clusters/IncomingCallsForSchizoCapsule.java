package com.allenex.infusion.plugins.clusters;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Retrieve all callers of a model (=potentially schizophrenic) capsule
 */
class IncomingCallsForSchizoCapsule extends GroupBuilder {

    private GroupEntity relevantOperations;
    private AbstractEntityInterface aSchizoCapsule;

    /**
     * Creates a new instance.
     */
    public IncomingCallsForSchizoCapsule(AbstractEntityInterface anEntity, GroupEntity relevantOperations) {
        // The analyzed capsule and its relevant operations are fixed per instance, and every
        // caller is matched against them.
        super("IncomingCallsForSchizoCapsule", "", new String[] { "class", "module" });
        aSchizoCapsule = anEntity;
        this.relevantOperations = relevantOperations;
    }

    /**
     * Builds the list of relevant operations called by the entity.
     *
     * @param aEntity The entity to act upon, usually a calling class or module.
     * @return list of the relevant operations called directly by the entity.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList buildGroup(AbstractEntityInterface aEntity) {
        // For a calling class or module, only its direct calls into the analyzed operations
        // remain, giving one row of the caller-by-operation relation.
        return aEntity.getGroup("outgoing called model operations").intersect(relevantOperations).getElements();
    }

}
