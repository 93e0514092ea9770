/*
 * Groups flawed entities by flaw name. Each map key becomes a FlawedElementTypeWrapper labelled
 * with the key and the size of its group, and its children are the roots that the inherited
 * getRootElements builds from that group. currentKey selects which per-key wrapper map
 * createWrapper uses, so getElements sets it before each build, and an entity found in two flaw
 * groups gets a separate wrapper in each.
 */
package com.allenex.commons.views.groupexplorer.contentproviders;

import com.allenex.commons.views.groupexplorer.IFlattable;
import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.FlawedElementTypeWrapper;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.Viewer;

public class FlawedEntitiesContentProvider extends BasicContentProvider {

    private Map<String, GroupEntity> map;
    /**
     * Starts empty; it must hold a key from the constructor before createWrapper runs.
     */
    private String currentKey = "";
    private Map<String, LinkedHashMap<AbstractEntity, AbstractEntityWrapper>> allElementsInTree;

    /**
     * 
     * @param flawMap
     *            the map that consists of arising flaws
     * @param flat
     *            whether the tree is shown flat
     */
    public FlawedEntitiesContentProvider(Map<String, GroupEntity> flawMap, boolean flat) {
        map = flawMap;
        super.flat = flat;
        // One wrapper map per flaw key, filled as getRootElements creates wrappers.
        allElementsInTree = new HashMap<String, LinkedHashMap<AbstractEntity, AbstractEntityWrapper>>();
        for (String key : map.keySet()) {
            allElementsInTree.put(key, new LinkedHashMap<AbstractEntity, AbstractEntityWrapper>());
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

    @Override
    public Object[] getElements(Object input) {
        List<FlawedElementTypeWrapper> wrappers = new ArrayList<FlawedElementTypeWrapper>();
        for (String key : map.keySet()) {
            currentKey = key;
            // The number shown is the size of the flaw's group, not the number of child rows
            // produced below.
            FlawedElementTypeWrapper wr = new FlawedElementTypeWrapper(key, map.get(key).size());
            wrappers.add(wr);
            // In flat mode every entity of the group becomes a child here; otherwise only the
            // top-level containers do.
            Object[] objs = getRootElements(map.get(key));
            for (Object obj : objs) {
                AbstractEntityWrapper element = (AbstractEntityWrapper) obj;
                wr.addChild(element);
                element.setParent(wr);
            }
        }

        // Row order follows the key order of the map that was passed in.
        return wrappers.toArray();
    }

    @Override
    protected AbstractEntityWrapper createWrapper(AbstractEntity entity) {
        if (allElementsInTree.get(currentKey).containsKey(entity)) {
            return allElementsInTree.get(currentKey).get(entity);
        }
        AbstractEntityWrapper toReturn = new AbstractEntityWrapper(entity);
        allElementsInTree.get(currentKey).put(entity, toReturn);
        return toReturn;
    }

    @Override
    public IFlattable createFlattable(boolean flat) {
        // The new provider shares the same flaw map.
        return new FlawedEntitiesContentProvider(map, flat);
    }

}
