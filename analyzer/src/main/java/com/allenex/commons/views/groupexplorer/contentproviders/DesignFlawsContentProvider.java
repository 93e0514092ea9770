/*
 * Shows QDI results as a tree of design-flaw categories. For each QDIGroup, getElements asks
 * QDIUtil for its rule's categories, and under each allowed category it adds a QDIGroupWrapper
 * whose children are the roots that the inherited getRootElements builds from the group's
 * entities. createWrapper is overridden to use one wrapper map per group label, chosen by
 * currentKey, which getElements sets before building each group. An entity therefore shares a
 * wrapper within one group but gets another wrapper in a different group, and this createWrapper
 * does not feed the type counter.
 */
package com.allenex.commons.views.groupexplorer.contentproviders;

import com.allenex.commons.views.groupexplorer.IFlattable;
import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.QDIGroupWrapper;
import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;

public class DesignFlawsContentProvider extends BasicContentProvider {

    private final Collection<QDIGroup> qdiGroup;
    /**
     * Maps from a group label to that group's wrappers, created in the constructor; groups with
     * the same label share one map.
     */
    private Map<String, LinkedHashMap<AbstractEntity, AbstractEntityWrapper>> allElementsInTree;
    /**
     * Set by getElements before any wrapper is built; createWrapper reads it, so it must be a
     * label added in the constructor.
     */
    private String currentKey = null;
    private List<String> forbiddenAspects;

    /**
     * 
     * @param qdiGroups group of QDI results
     * @param flat whether the tree is shown flat
     */
    public DesignFlawsContentProvider(Collection<QDIGroup> qdiGroups, boolean flat) {
        this(qdiGroups, new ArrayList<String>(), flat);
    }

    /**
     * 
     * @param qdiGroups group of QDI results
     * @param forbiddenAspects not showing these aspects
     * @param flat whether the tree is shown flat
     */
    public DesignFlawsContentProvider(Collection<QDIGroup> qdiGroups, List<String> forbiddenAspects, boolean flat) {
        this.forbiddenAspects = forbiddenAspects;
        super.flat = flat;
        qdiGroup = qdiGroups;
        allElementsInTree = new HashMap<String, LinkedHashMap<AbstractEntity, AbstractEntityWrapper>>();
        for (QDIGroup qdiG : qdiGroups) {
            // A label is the rule followed by the element type in parentheses, for example
            // "Rule(class)" for a rule named Rule over classes.
            allElementsInTree.put(computeTextToDisplay(qdiG), new LinkedHashMap<AbstractEntity, AbstractEntityWrapper>());
        }
    }

    private String computeTextToDisplay(QDIGroup qdiGroup) {
        return qdiGroup.getRule() + "(" + qdiGroup.getGroup().getEntityTypeOfElements().getName() + ")";
    }

    @Override
    public void dispose() {

    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

    @Override
    @SuppressWarnings("unchecked")
    public Object[] getElements(Object input) {
        Map<String, AbstractEntityWrapper> categories = new HashMap<String, AbstractEntityWrapper>();
        for (QDIGroup qdiG : qdiGroup) {
            currentKey = computeTextToDisplay(qdiG);
            // The rule name is passed with its spaces removed, and only the category names (the
            // keys) are used.
            Set<String> categoryNames = (Set<String>) (Set) QDIUtil.getDesignFlawCategories(qdiG.getRule().replace(" ", "")).keySet();
            for (String name : categoryNames) {
                if (forbiddenAspects.contains(name)) {
                    continue;
                }
                // One category row per name across all groups, so two rules in one category share
                // a node.
                if (!categories.containsKey(name)) {
                    categories.put(name, new AbstractEntityWrapper(name));
                }
                AbstractEntityWrapper category = categories.get(name);
                QDIGroupWrapper categorized = new QDIGroupWrapper(qdiG);
                category.addChild(categorized);
                categorized.setParent(category);
                // Runs once for each allowed category. Because createWrapper reuses the wrappers
                // stored for this group, each category's QDIGroupWrapper receives the same wrapper
                // objects.
                Object[] objs = getRootElements(qdiG.getGroup());
                for (Object obj : objs) {
                    AbstractEntityWrapper element = (AbstractEntityWrapper) obj;
                    categorized.addChild(element);
                    element.setParent(categorized);
                }
            }
        }
        // Category order follows HashMap iteration.
        return categories.values().toArray();
    }

    @Override
    protected AbstractEntityWrapper createWrapper(AbstractEntity entity) {
        // Does not touch the counter, unlike the base version.
        if (allElementsInTree.get(currentKey).containsKey(entity)) {
            return allElementsInTree.get(currentKey).get(entity);
        }
        AbstractEntityWrapper toReturn = new AbstractEntityWrapper(entity);
        allElementsInTree.get(currentKey).put(entity, toReturn);
        return toReturn;
    }

    @Override
    public IFlattable createFlattable(boolean flat) {
        // The new provider shares the groups and the excluded aspects and differs only in the flat
        // setting.
        return new DesignFlawsContentProvider(qdiGroup, forbiddenAspects, flat);
    }

}
