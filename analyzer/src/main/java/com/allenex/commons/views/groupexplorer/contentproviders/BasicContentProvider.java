/*
 * Builds a JFace tree model from a GroupEntity: getElements wraps each group member and, unless
 * flat, links it under its enclosing containers named in parentTypes, then returns the top-level
 * wrappers. Every wrapper comes from createWrapper, which keeps one wrapper per entity in
 * allElementsInTree and counts each new entity once, so members that share an ancestor share that
 * ancestor's node. getChildren, getParent and hasChildren only read the links stored on the
 * wrapper objects. Roots are cached by the input's hash code, and a different input rebuilds the
 * map and the counter before the tree is filled.
 */
package com.allenex.commons.views.groupexplorer.contentproviders;

import com.allenex.commons.views.groupexplorer.IFlattable;
import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.GroupViewElement;
import com.allenex.infusion.views.group.EntityTypeCounter;
import com.allenex.infusion.views.group.IEntityCounter;
import com.allenex.memoria.core.Annotation;
import com.allenex.memoria.core.Module;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

@SuppressWarnings("unchecked")
public class BasicContentProvider implements ITreeContentProvider, IFlattable {

    /**
     * Container type names with the outermost first: getRootElements takes index 0 as the root
     * level, and setParentAndChildren walks the list from the end back to index 0, climbing
     * outward.
     */
    protected ArrayList<String> parentTypes;

    /**
     * Holds one wrapper per entity for the current build and is replaced each time getElements
     * rebuilds.
     */
    private LinkedHashMap<AbstractEntity, AbstractEntityWrapper> allElementsInTree;
    private EntityTypeCounter counter;
    /**
     * Hash code of the input whose roots are held in rootElementsCache; dispose resets it to 0.
     */
    private int cacheKey;
    private Object[] rootElementsCache;
    /**
     * When true, every group member becomes a root row and no parent links are made.
     */
    protected boolean flat;

    /**
     * The list is stored by reference, so providers made through createFlattable share it.
     */
    public BasicContentProvider(ArrayList<String> parentTypes, boolean flat) {
        this.parentTypes = parentTypes;
        this.flat = flat;
        allElementsInTree = new LinkedHashMap<AbstractEntity, AbstractEntityWrapper>();
        counter = new EntityTypeCounter();
    }

    /**
     * Packages act as roots and capsules as the level below them; flat keeps its default of false.
     */
    public BasicContentProvider() {
        parentTypes = new ArrayList<String>();
        parentTypes.add("package");
        parentTypes.add("capsule");
        allElementsInTree = new LinkedHashMap<AbstractEntity, AbstractEntityWrapper>();
        counter = new EntityTypeCounter();
    }

    /**
     * Returns the wrapper made for an entity in the current build, or null if that entity was
     * never wrapped.
     */
    public GroupViewElement getWrapper(Object element) {
        return allElementsInTree.get(element);
    }

    public IEntityCounter getCounter() {
        return counter;
    }

    /**
     * Clearing the key and cache forces the next getElements call to rebuild, and that rebuild
     * also creates a new counter.
     */
    @Override
    public void dispose() {
        cacheKey = 0;
        rootElementsCache = null;
        counter = null;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

    @Override
    public Object[] getElements(Object input) {
        // A later call with a non-null input of the same hash code returns the earlier roots
        // without rebuilding.
        if (input != null && cacheKey == input.hashCode())
            return rootElementsCache;

        // A new counter and map keep counts and wrappers from an earlier input out of this tree,
        // and createWrapper fills them again.
        counter = new EntityTypeCounter();
        allElementsInTree = new LinkedHashMap<AbstractEntity, AbstractEntityWrapper>();
        // Only a GroupEntity produces rows; any other input gives an empty array and leaves the
        // cache as it was.
        if (input instanceof GroupEntity) {
            rootElementsCache = getRootElements(input);
            cacheKey = input.hashCode();
            return rootElementsCache;
        } else
            return new Object[] {};
    }

    protected Object[] getRootElements(Object input) {
        // populate hierarchy and return top level members
        GroupEntity g = (GroupEntity) input;

        // Note need to protect allElements from duplicates.
        // Since entities such as capsules can be returned
        // multiple times for different members of the group of entities to be
        // displayed this may otherwise lead to entities
        // being added twice and that may mean entities end up with ghost
        // parents and children.
        LinkedHashMap<AbstractEntity, AbstractEntityWrapper> allElements = new LinkedHashMap<AbstractEntity, AbstractEntityWrapper>();
        // A set, because several members can resolve to the same root and createWrapper returns
        // the same wrapper instance for them; the order of the returned roots is not the group's
        // order.
        HashSet<AbstractEntityWrapper> rootElements = new HashSet<AbstractEntityWrapper>();

        // in flat mode the root elements contain all
        // passed-in members
        if (flat) {
            // Flat mode walks the group's own iterator and wraps each member, with no parent
            // links.
            for (Iterator i = g.iterator(); i.hasNext();) {
                AbstractEntity element = (AbstractEntity) i.next();
                rootElements.add(createWrapper(element));
            }

        }

        else {
            // Copy of parentTypes; the loop below only reads it by index.
            ArrayList<String> parents2 = new ArrayList<String>();
            for (String stringMessage : parentTypes)
                parents2.add(stringMessage);
            ArrayList<String> parents = parents2;
            AbstractEntity rootParent;
            AbstractEntityInterface temp;

            for (Iterator i = g.getElements().iterator(); i.hasNext();) {
                AbstractEntity element = (AbstractEntity) i.next();
                rootParent = null;

                // Make sure not an annotation -- they can get included in
                // search results
                if (element.hasEntityType("annotation")) {
                    continue;
                }

                // Classes, modules and files take their ancestor of the outermost type as root, or
                // themselves if they have none. Level 1 skips the innermost type, so with the
                // default list [package, capsule] the loop starts at q = 0 and links a class only
                // to its package.
                if (element.hasEntityType("class") || element.hasEntityType("module")
                        || element.hasEntityType("file")) {
                    temp = element.belongsTo(parents.get(0));
                    rootParent = (AbstractEntity) temp;
                    rootElements.add(createWrapper(rootParent != null ? rootParent : element));

                    setParentAndChildren(parents, element, 1);
                }

                else if (element.hasEntityType("package") || element.hasEntityType("subsystem")) {
                    // Packages and subsystems go under a system root only when the outermost type
                    // is "system". Level 2 skips the last two types, so with the default two-entry
                    // list q starts at -1 and no links are made.
                    if (parents.get(0).equals("system")) {
                        temp = element.belongsTo(parents.get(0));
                        rootParent = (AbstractEntity) temp;
                        rootElements.add(createWrapper((AbstractEntity) temp));
                    }

                    else {
                        rootElements.add(createWrapper(element));
                    }
                    setParentAndChildren(parents, element, 2);
                }

                else {
                    // Any other entity, such as a method, uses its outermost ancestor as root and
                    // is linked through every parent type. With the defaults, q = 1 resolves
                    // capsule to class and puts the method under it, then q = 0 finds the package
                    // from that class.
                    temp = element.belongsTo(parents.get(0));
                    // If parents defined for this package choose the top level
                    // to create the entry
                    // otherwise the element itself is top level
                    rootParent = (AbstractEntity) temp;
                    rootElements.add(createWrapper(rootParent != null ? rootParent : element));
                    setParentAndChildren(parents, element, 0);
                }

                if (rootParent == null) {
                    allElements.put(element, createWrapper(element));
                } else {
                    allElements.put(rootParent, createWrapper(rootParent));
                }

            }
        }
        // Order follows HashSet iteration.
        return rootElements.toArray();
    }

    /*
     * Link the entity to its ancestors named in the list of parents, skipping
     * the last hierachyLevel entries of the list
     */
    protected void setParentAndChildren(ArrayList<String> parents, AbstractEntity currentEntity, int hierachyLevel) {
        // Each parent that is found becomes the starting point for the next, outer type. When a
        // type has no match, that level is skipped and the next type is looked up from the same
        // element.
        AbstractEntity curElement = currentEntity;
        AbstractEntityWrapper curEntity = createWrapper(curElement);
        AbstractEntityWrapper temp;
        AbstractEntity parent;
        String parentName;
        int size = parents.size();

        for (int q = size - hierachyLevel - 1; q >= 0; q--) {
            parentName = parents.get(q);

            // resolve 'capsule' to the concrete type of the container

            if (parentName.equals("capsule")) {
                // Capsule is resolved from the current element's container: a Module gives
                // "module", an Annotation gives "annotation", and anything else gives "class".
                if (curElement.container() instanceof Module) {
                    parentName = "module";
                } else if (curElement.container() instanceof Annotation) {
                    parentName = "annotation";
                } else
                    parentName = "class";
            }

            parent = (AbstractEntity) curElement.belongsTo(parentName);
            if (parent != null) {
                temp = createWrapper(parent);
                // addChildIfNotAdded matters because members that share ancestors relink the same
                // parent and child pairs.
                temp.addChildIfNotAdded(curEntity);
                curEntity.setParent(temp);
                curElement = parent;
                // createWrapper returns the parent's existing wrapper, so the next link attaches
                // to the same node.
                curEntity = createWrapper(curElement);
            }
        }
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        // Only GroupViewElement nodes carry children, and a node without a child list gives null.
        if (parentElement instanceof GroupViewElement) {
            GroupViewElement hwe = (GroupViewElement) parentElement;
            if (hwe.getChildren() == null)
                return null;
            return hwe.getChildren().toArray();
        } else
            return null;
    }

    @Override
    public Object getParent(Object element) {
        if (element instanceof GroupViewElement) {
            return ((GroupViewElement) element).getParent();
        } else
            return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        if (element instanceof GroupViewElement) {
            return ((GroupViewElement) element).hasChildren();
        } else
            return false;
    }

    /**
     * Builds wrappers on demand and reuses them: the counter is bumped only when an entity is
     * wrapped for the first time, so a package shared by ten classes counts once per build.
     */
    protected AbstractEntityWrapper createWrapper(AbstractEntity entity) {
        if (allElementsInTree.containsKey(entity))
            return allElementsInTree.get(entity);
        AbstractEntityWrapper toReturn = new AbstractEntityWrapper(entity);
        allElementsInTree.put(entity, toReturn);
        counter.count(entity);
        return toReturn;
    }

    @Override
    public IFlattable createFlattable(boolean flat) {
        // Builds a provider for the other display mode with the same parent types. It has its own
        // cache, map and counter.
        return new BasicContentProvider(parentTypes, flat);
    }

}
