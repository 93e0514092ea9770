/*
 * Builds the hierarchical group tree from the group given to the constructor rather than from the
 * viewer input, and adds self-duplication entries under each function. The implicit super() call
 * sets the default parent types, package then capsule, with flat false. The inherited getElements
 * still needs a GroupEntity input to reach getRootElements and caches the result by that input's
 * hash code. Entities are placed as in the base class; then each Function's "#DUPLICATION#" list
 * is filtered to self-duplications, grouped by SelfDuplicationProcessor, and each primary
 * duplication becomes a DuplicationWrapper child of the function's node.
 */
package com.allenex.commons.views.groupexplorer.contentproviders;

import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.DuplicationWrapper;
import com.allenex.duplication.Duplication;
import com.allenex.duplication.DuplicationList;
import com.allenex.infusion.util.duplication.SelfDuplicationProcessor;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class DuplicationContentProvider extends BasicContentProvider {

    private final GroupEntity duplicatedOperations;

    /**
     * Only the group is kept; the hierarchy uses the default parent types set by the base
     * constructor.
     */
    public DuplicationContentProvider(GroupEntity duplicatedOperations, AbstractEntityInterface duplicatedOperationsEntity) {
        this.duplicatedOperations = duplicatedOperations;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object[] getRootElements(Object input) {

        // populate hierarchy from the duplicated operations and return top level members
        GroupEntity g = duplicatedOperations;

        // Note need to protect allElements from duplicates.
        // Since entities such as capsules can be returned
        // multiple times for different members of the group of entities to be
        // displayed this may otherwise lead to entities
        // being added twice and that may mean entities end up with ghost
        // parents and children.
        LinkedHashMap<AbstractEntity, AbstractEntityWrapper> allElements = new LinkedHashMap<AbstractEntity, AbstractEntityWrapper>();
        HashSet<AbstractEntityWrapper> rootElements = new HashSet<AbstractEntityWrapper>();

        ArrayList<String> parents2 = new ArrayList<String>();
        for (String stringMessage : parentTypes)
            parents2.add(stringMessage);
        ArrayList<String> parents = parents2;
        AbstractEntity rootParent;
        AbstractEntityInterface temp;

        for (Iterator i = g.getElements().iterator(); i.hasNext();) {
            AbstractEntity element = (AbstractEntity) i.next();
            rootParent = null;

            // Types are tested by comparing the exact entity type name instead of calling
            // hasEntityType.
            if (element.getEntityType().getName().equals("class")
                    || element.getEntityType().getName().equals("module")
                    || element.getEntityType().getName().equals("file")) {
                temp = element.belongsTo(parents.get(0));
                rootParent = (AbstractEntity) temp;
                // Classes, modules and files are rooted at their outermost ancestor, and level 1
                // links them only up to the package.
                rootElements.add(createWrapper((AbstractEntity) temp));

                setParentAndChildren(parents, element, 1);
            }

            else if (element.getEntityType().getName().equals("package")
                    || element.getEntityType().getName().equals("subsystem")) {
                if (parents.get(0).equals("system")) {
                    temp = element.belongsTo(parents.get(0));
                    rootParent = (AbstractEntity) temp;
                    rootElements.add(createWrapper((AbstractEntity) temp));
                }

                else {
                    rootElements.add(createWrapper(element));
                }
                // With the default two parent types, level 2 makes no links for packages and
                // subsystems.
                setParentAndChildren(parents, element, 2);
            }

            else {
                temp = element.belongsTo(parents.get(0));
                // If parents defined for this package choose the top level
                // to create the entry
                // otherwise the element itself is top level
                rootParent = (AbstractEntity) temp;
                rootElements.add(createWrapper(temp != null ? (AbstractEntity) temp : element));
                // Functions and other members are linked through every parent type, so a function
                // sits under its class and that class under its package.
                setParentAndChildren(parents, element, 0);
            }

            if (rootParent == null) {
                allElements.put(element, createWrapper(element));
            } else {
                allElements.put(rootParent, createWrapper(rootParent));
            }

            // Only functions receive duplication children; any other element is finished at this
            // point.
            if ((Object) element instanceof Function) {
                ArrayList<DuplicationWrapper> duplicationWrappers = new ArrayList<DuplicationWrapper>();
                // The continue comes after placement, so a function with no duplications still
                // appears in the tree, just with no children.
                DuplicationList duplicationList = ((DuplicationList) element.getProperty("#DUPLICATION#").getValue());
                // An operation with no duplications gets no duplication entries and the build
                // moves on to the next element.
                if (duplicationList == null || duplicationList.size() == 0) // no
                                                                            // duplications
                                                                            // for
                                                                            // this
                                                                            // operation
                    continue;
                List<Duplication> selfDuplicationList = new ArrayList<Duplication>();
                for (int q = 0; q < duplicationList.size(); q++) {
                    Duplication d = duplicationList.get(q);

                    // Only duplications marked as self-duplications reach the processor; the rest
                    // of the list is ignored here.
                    if (d.isSelfDuplication()) {

                        selfDuplicationList.add(d);
                    }
                }
                SelfDuplicationProcessor processor = new SelfDuplicationProcessor(selfDuplicationList);
                // Each primary duplication is wrapped together with the duplications that
                // getConnectedTo returns for it.
                for (Duplication duplication : (List<Duplication>) (List) processor.getPrimaryDuplications()) {
                    duplicationWrappers.add(new DuplicationWrapper(duplication, processor.getConnectedTo(duplication)));
                }
                for (DuplicationWrapper duplicationWrapper : duplicationWrappers) {
                    // createWrapper returns the function's existing wrapper, so the entries attach
                    // to the node already in the tree. A function with two primary
                    // self-duplications gets two children.
                    createWrapper(element).addChild(duplicationWrapper);
                    duplicationWrapper.setParent(createWrapper(element));
                }

            }

        }

        // Order follows HashSet iteration.
        return rootElements.toArray();
    }

}
