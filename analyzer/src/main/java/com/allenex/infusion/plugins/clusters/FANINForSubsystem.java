package com.allenex.infusion.plugins.clusters;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Retrieve the relevant components that an entity uses (fan-out capsules).
 */
class FANINForSubsystem extends GroupBuilder {

    private GroupEntity relevantEntities;
    private AbstractEntityInterface aSubsystem;

    /**
     * Creates a new instance.
     */
    public FANINForSubsystem(AbstractEntityInterface anEntity, GroupEntity relevantEntities) {
        // The analyzed entity and its service set are fixed per instance, and every client is
        // matched against this one set.
        super("FANINForSubsystem", "", new String[] { "subsystem" });
        aSubsystem = anEntity;
        this.relevantEntities = relevantEntities;
    }

    /**
     * Builds the list of relevant capsules used by the entity.
     *
     * @param aEntity The entity to act upon.
     * @return list of the fan-out capsules of the entity that are among the relevant entities.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList buildGroup(AbstractEntityInterface aEntity) {
        // Only those fan-out capsules of a client that are among the analyzed classes or modules
        // remain, giving one row of the client-by-service relation. A client using none of them
        // gets an empty row.
        return aEntity.getGroup("fanout capsules").intersect(relevantEntities).getElements();
    }

}
