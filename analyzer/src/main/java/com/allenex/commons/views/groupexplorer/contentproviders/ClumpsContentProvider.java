/*
 * Builds a concept-grouped tree from a Clusterer: each relevant concept becomes a top-level
 * wrapper, and below it the containers of that concept's entities are nested in the order given by
 * getParentsForTree, with each entity under its index-0 container. The last entry of that list
 * sits directly under the concept, so index 0 is the container closest to an entity, which is the
 * reverse of BasicContentProvider. The tree is rebuilt on every getElements call, with no cache.
 * Navigation reads the parent and child links on AbstractEntityWrapper nodes.
 */
package com.allenex.commons.views.groupexplorer.contentproviders;

import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.GroupViewElement;
import com.allenex.infusion.plugins.clusters.Clusterer;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ClumpsContentProvider implements ITreeContentProvider {

    /**
     * Container type names taken from the clusterer: the last entry hangs from a concept and index
     * 0 is an entity's nearest container.
     */
    private ArrayList<String> parentTypes;

    private Clusterer clusterer;

    public ClumpsContentProvider(Clusterer cs) {
        clusterer = cs;
        parentTypes = cs.getParentsForTree();
    }

    public Object[] getElements(Object input) {
        if (input instanceof GroupEntity) // populate hierarchy and return top
                                          // level members
            return getRootElements(input);
        else
            return new Object[] {};
    }

    @SuppressWarnings("unchecked")
    private Object[] getRootElements(Object input) {
        // Each item is a concept name and becomes one top-level row.
        List relevantConcepts = clusterer.relevantConceptsIterator(); // at
                                                                      // first
                                                                      // level
                                                                      // we
                                                                      // place
                                                                      // relevant
                                                                      // concepts
        AbstractEntityWrapper tempConcept, tempEntity;
        ArrayList<AbstractEntityWrapper> topLevelRowElements = new ArrayList<AbstractEntityWrapper>();
        ArrayList<AbstractEntityInterface> entities;
        LinkedHashMap<AbstractEntity, AbstractEntityWrapper> allElements;

        for (Iterator it1 = relevantConcepts.iterator(); it1.hasNext();) {
            String concept = (String) it1.next();
            // A concept row is a wrapper built from the concept's name string rather than from an
            // entity.
            tempConcept = new AbstractEntityWrapper(concept);
            topLevelRowElements.add(tempConcept);

            entities = clusterer.entitiesForTrees(concept, true);
            // A new map for each concept, so a container shared by two concepts gets a separate
            // wrapper under each one.
            allElements = new LinkedHashMap<AbstractEntity, AbstractEntityWrapper>();

            for (Iterator it2 = entities.iterator(); it2.hasNext(); ) {
                AbstractEntityInterface entity = (AbstractEntityInterface) it2.next();

                // Goes from the outermost level inward, so the wrapper for level + 1 is already in
                // the map when a level is created. With types [class, package], level 1 puts the
                // package under the concept, then level 0 finds that package wrapper through the
                // class's belongsTo("package").
                for (int hierachyLevel = parentTypes.size() - 1; hierachyLevel >= 0; hierachyLevel--) {
                    AbstractEntity parent = (AbstractEntity) entity.belongsTo(parentTypes.get(hierachyLevel));
                    // Skips containers already recorded for this concept, so entities in the same
                    // class share one class node.
                    if (!allElements.containsKey(parent)) {
                        AbstractEntityWrapper wrapper = new AbstractEntityWrapper(parent);
                        allElements.put(parent, wrapper);
                        if (hierachyLevel == parentTypes.size() - 1) {
                            tempConcept.addChild(wrapper); // create first
                                                           // level of hierarchy
                            wrapper.setParent(tempConcept);
                        }
                        else {
                            allElements.get(parent.belongsTo(parentTypes.get(hierachyLevel + 1))).addChild(wrapper); // create
                                                                                                               // other
                                                                                                               // level
                                                                                                               // of
                                                                                                               // hierarchy
                            wrapper.setParent((GroupViewElement) allElements.get(parent
                                    .belongsTo(parentTypes.get(hierachyLevel + 1))));
                        }
                    }
                }
                // Entity wrappers are not looked up in the map, so each entity gets its own new
                // node.
                tempEntity = new AbstractEntityWrapper((AbstractEntity) entity);

                // if parent nodes exist add entity to its closest parent node
                // else add entity to concept node
                if (allElements.size() > 0) {
                    tempEntity.setParent((GroupViewElement) allElements.get(entity.belongsTo(parentTypes.get(0))));
                    allElements.get(entity.belongsTo(parentTypes.get(0))).addChild(tempEntity);
                }
                else {
                    tempEntity.setParent(tempConcept);
                    tempConcept.addChild(tempEntity);
                }
            }
        }
        // Concept rows come back in the order of the clusterer's list.
        return topLevelRowElements.toArray();
    }

    public void dispose() {

    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

    /**
     * Returns null both for objects that are not wrappers and for wrappers without a child list.
     */
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof AbstractEntityWrapper
                && ((AbstractEntityWrapper) parentElement).getChildren() != null) {
            return ((AbstractEntityWrapper) parentElement).getChildren().toArray();
        }
        else
            return null;
    }

    public Object getParent(Object element) {
        // Parents are set while the tree is built in getRootElements.
        if (element instanceof AbstractEntityWrapper) {
            return ((AbstractEntityWrapper) element).getParent();
        }
        else
            return null;
    }

    public boolean hasChildren(Object element) {
        if (element instanceof AbstractEntityWrapper) {
            return ((AbstractEntityWrapper) element).hasChildren();
        }
        else
            return false;
    }

}
