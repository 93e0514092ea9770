/*
 * Builds the tree that a JFace tree viewer shows for a map of named groups. Each map key becomes a
 * root label node. Beneath it come wrappers for the enclosing parent entities of the group's
 * elements, outermost type first, with each element as a leaf. The wrappers hold all the links
 * themselves, so getChildren, getParent and hasChildren only read back what getRootElements wired
 * up.
 */
package com.allenex.commons.views.groupexplorer.contentproviders;

import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.GroupViewElement;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class NamedGroupContentProvider implements ITreeContentProvider {

    private HashMap<String, GroupEntity> clusterer;
    /**
     * Parent entity types, innermost at index 0 and outermost at the end; the tree nests them in
     * reverse list order.
     */
    private ArrayList<String> parentTypes;

    public NamedGroupContentProvider(HashMap<String, GroupEntity> clusterer, ArrayList<String> parentTypes) {
        super();
        this.clusterer = clusterer;
        this.parentTypes = parentTypes;
    }

    public NamedGroupContentProvider(HashMap<String, GroupEntity> clusterer) {
        super();
        this.clusterer = clusterer;
        this.parentTypes = new ArrayList<String>();
        // By default, package nodes sit on top with capsule nodes under them.
        parentTypes.add("capsule");
        parentTypes.add("package");
    }


    /**
     * The input is ignored, and a new wrapper tree is built from clusterer on every call; roots
     * follow HashMap key order, which is unspecified.
     */
    public Object[] getElements(Object inputElement) {
        return getRootElements(inputElement);
    }

    private Object[] getRootElements(Object inputElement) {
        Set<String> elementNames = clusterer.keySet();
        ArrayList<GroupViewElement> correspondingWrappers = new ArrayList<GroupViewElement>();
        for (String name : elementNames) {
            AbstractEntityWrapper aew = new AbstractEntityWrapper(name);
            correspondingWrappers.add(aew);

            GroupEntity grp = clusterer.get(name);
            // Created once per group, so a parent shared by elements of one group gets a single
            // wrapper, while each group gets its own copies.
            LinkedHashMap<AbstractEntity, AbstractEntityWrapper> parents
                    = new LinkedHashMap<AbstractEntity, AbstractEntityWrapper>();
            for (AbstractEntityInterface ae : grp.getElements()) {
                // Going from the outermost type down lets each inner wrapper find its outer one
                // already in parents. Example with the defaults: method m of capsule c in package
                // p makes P under the group node, then C under P; a second method of c finds both
                // already present and adds nothing.
                for (int i = parentTypes.size() - 1; i >= 0; i--) {

                    if (parents.containsKey((AbstractEntity) ae.belongsTo((parentTypes.get(i))))) {
                        AbstractEntityWrapper ew = parents.get((AbstractEntity) ae.belongsTo((parentTypes.get(i))));
                        continue;
                    }
                    AbstractEntityWrapper newWrapper = new AbstractEntityWrapper(
                            (AbstractEntity) ae.belongsTo((parentTypes.get(i))));
                    parents.put((AbstractEntity) ae.belongsTo((parentTypes.get(i))), newWrapper);
                    // Only the outermost type hangs straight from the group node.
                    if (i == parentTypes.size() - 1) {
                        aew.addChild(newWrapper);
                        newWrapper.setParent(aew);
                    } else {
                        // the enclosing parent of the next outer type was already added in an earlier pass
                        parents.get(((AbstractEntity) ae.belongsTo(
                                (parentTypes.get(i)))).belongsTo(parentTypes.get(i + 1))).addChild(newWrapper);
                        newWrapper.setParent(parents.get(((AbstractEntity) ae.belongsTo(
                                (parentTypes.get(i)))).belongsTo(parentTypes.get(i + 1))));
                    }
                }
                AbstractEntityWrapper aeiw = new AbstractEntityWrapper((AbstractEntity) ae);
                // The element goes under its innermost parent's wrapper; with an empty parentTypes
                // list it hangs from the group node instead.
                if (parents.size() > 0) {
                    aeiw.setParent(parents.get(((AbstractEntity) ae.belongsTo(parentTypes.get(0)))));
                    parents.get(((AbstractEntity) ae.belongsTo(parentTypes.get(0)))).addChild(aeiw);
                } else {
                    aeiw.setParent(aew);
                    aew.addChild(aeiw);
                }
            }
        }
        return correspondingWrappers.toArray();
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    /**
     * Returns the child list built in getRootElements, or null for other objects and for childless
     * wrappers.
     */
    public Object[] getChildren(Object inputElement) {
        if (inputElement instanceof AbstractEntityWrapper
                && ((AbstractEntityWrapper)inputElement).getChildren() != null) {
            return ((AbstractEntityWrapper) inputElement).getChildren().toArray();
        } else {
            return null;
        }
    }


    public Object getParent(Object element) {
        if (element instanceof AbstractEntityWrapper) {
            return ((AbstractEntityWrapper) element).getParent();
        } else {
            return null;
        }
    }

    public boolean hasChildren(Object element) {
        if (element instanceof AbstractEntityWrapper) {
            return ((AbstractEntityWrapper) element).hasChildren();
        }
        return false;

    }

}
