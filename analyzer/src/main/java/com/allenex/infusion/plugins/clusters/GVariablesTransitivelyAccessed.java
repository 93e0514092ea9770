package com.allenex.infusion.plugins.clusters;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * To find out which global variables are transitively accessed by a subprogram (through called functions).
 */
class GVariablesTransitivelyAccessed extends GroupBuilder {
    /** cached set of GlobalVariables. */
    GroupEntity gVariables;
    /** cached set of Functions. */
    GroupEntity gFunctions;
    /** Collected functions during the traversal. */
    HashSet<AbstractEntityInterface> visitedMethods;

    /**
     * Creates a new instance.
     */
    public GVariablesTransitivelyAccessed() {
        super("transitive attribute usage", "", "function");
    }

    /**
     * Builds the module variable access information. Uses a depth first traversal over the called functions and collects
     * all module variables accessed directly or transitively.
     *
     * @param aEntity
     *            The entity to act upon usually a function.
     * @return list of variables called directly or indirectly from the entity.
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public ArrayList buildGroup(AbstractEntityInterface aEntity) {
        HashSet<AbstractEntityInterface> collectedVariables = new HashSet<AbstractEntityInterface>();
        // The visited set is reset on each call so one builder can serve many functions. Adding
        // the start function first stops recursive calls back into it from traversing it again.
        visitedMethods = new HashSet<AbstractEntityInterface>();
        visitedMethods.add(aEntity);
        // Only variables of the function's own module count, and the intersection below applies
        // this limit at every depth.
        gVariables = aEntity.belongsTo("module").contains("variable group");
        gFunctions = aEntity.belongsTo("module").contains("function group");
        collectedVariables.addAll(aEntity.getGroup("accessed model variables").intersect(gVariables).getElements());

        // Each callee is explored depth-first, and visitedMethods is shared across branches, so a
        // function reached along two paths contributes only once.
        for (AbstractEntityInterface aFunc : (ArrayList<AbstractEntityInterface>) aEntity.getGroup(
                "outgoing called model operations").getElements()) {
            collectedVariables.addAll(collectAttrUsageFrom(aFunc));
        }
        // Built from a HashSet, so the result has no duplicates and no defined order.
        return new ArrayList<AbstractEntityInterface>(collectedVariables);
    }

    /**
     * @param aEntity
     *            The function to use as a starting point for collecting information.
     * @return The list of global variables directly or indirectly used by this function, given the set of already visited
     *         functions.
     */
    @SuppressWarnings({ "unchecked" })
    private HashSet<AbstractEntityInterface> collectAttrUsageFrom(AbstractEntityInterface aEntity) {
        HashSet<AbstractEntityInterface> collectedVariables = new HashSet<AbstractEntityInterface>();
        // add returns false for a function already seen. Returning an empty set here ends cycles,
        // and that function's variables were already collected on its first visit.
        if (!visitedMethods.add(aEntity))
            return collectedVariables;

        collectedVariables.addAll(aEntity.getGroup("accessed model variables").intersect(gVariables).getElements());

        // Recursion depth grows with the length of the longest acyclic call chain.
        for (AbstractEntityInterface aFunc : (ArrayList<AbstractEntityInterface>) aEntity.getGroup(
                "outgoing called model operations").getElements()) {
            collectedVariables.addAll(collectAttrUsageFrom(aFunc));
        }
        return collectedVariables;
    }

}
