/*
 * Builds the count summary label for the current visualization, for example "3/10 classes : 1/2
 * packages". The public computeLabel overloads take two counters, either passed in directly or
 * taken from a BasicContentProvider and an optional SpotlightViewerFilter. The visualization name
 * then picks the overview format (classes and packages) or the entity format (attributes, methods,
 * classes and packages). Each part is built by entityFormat or entitiesFormat. Those write "y/x"
 * when a second counter exists and a single count otherwise. For non-Java models, two related
 * entity kinds are summed into one part.
 */
package com.allenex.infusion.views.group;

import com.allenex.commons.views.groupexplorer.contentproviders.BasicContentProvider;
import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.views.filter.EntityTypeFilterUtilities;
import com.allenex.infusion.views.filter.SpotlightViewerFilter;

import org.eclipse.jface.viewers.IContentProvider;

public class SpotlightLabelHandler {

    /**
     * Returns "" when the visualization or the first counter is null. A null second counter is
     * allowed and switches every part to single-count form. Names containing InheritanceMap or
     * PackageMap use the overview format.
     */
    public String computeLabel(IEntityCounter entityCounter, IEntityCounter entityCounter2, AbstractVisualizationWithProgressMonitor currentVisComp2) {
        if ((currentVisComp2 == null) || (entityCounter == null)) {
            return "";
        }

        boolean isOverviewMap = currentVisComp2.getName().contains("InheritanceMap") || currentVisComp2.getName().contains("PackageMap");
        return isOverviewMap ? new OverviewMapLabelFormat().formLabel(entityCounter, entityCounter2, currentVisComp2) : new EntityMapLabelFormat().formLabel(entityCounter, entityCounter2,
                currentVisComp2);
    }

    /**
     * A null provider fails the instanceof test, so it yields "" like any other provider type. A
     * null filter gives a null second counter.
     */
    public String computeLabel(IContentProvider iContentProvider, SpotlightViewerFilter spotlightViewerFilter, AbstractVisualizationWithProgressMonitor currentVis) {
        if (!(iContentProvider instanceof BasicContentProvider)) {
            return "";
        }
        IEntityCounter c1 = ((BasicContentProvider) iContentProvider).getCounter();
        IEntityCounter c2 = spotlightViewerFilter != null ? spotlightViewerFilter.getCounter() : null;
        return computeLabel(c1, c2, currentVis);
    }

    /**
     * Joins four parts with " : ". A visualization named exactly DerivedPackageMap gets the
     * two-part overview label instead.
     */
    private class EntityMapLabelFormat {
        public String formLabel(IEntityCounter c1, IEntityCounter c2, AbstractVisualizationWithProgressMonitor currentVis) {
            if (currentVis.getName().equals("DerivedPackageMap")) {
                return new OverviewMapLabelFormat().formLabel(c1, c2, currentVis);
            }
            // Java models count each kind alone. Other models merge attributes with variables,
            // methods with functions and classes with modules, and label the merged parts "data"
            // and "operation" where a name is given.
            if (DefaultModelRepository.getModelRepository().isJava()) {
                String attrStr = entityFormat("attribute", c1, c2);
                String methodStr = entityFormat("method", c1, c2);
                String classesStr = entityFormat("class", c1, c2);
                String packagesStr = entityFormat("package", c1, c2);

                return attrStr + " : " + methodStr + " : " + classesStr + " : " + packagesStr;
            } else {
                String attrStr = entitiesFormat("attribute", "variable", c1, c2, "data");
                String methodStr = entitiesFormat("method", "function", c1, c2, "operation");
                String classesStr = entitiesFormat("class", "module", c1, c2, null);

                String packagesStr = entityFormat("package", c1, c2);
                return attrStr + " : " + methodStr + " : " + classesStr + " : " + packagesStr;
            }

        }
    }

    private class OverviewMapLabelFormat {
        public String formLabel(IEntityCounter c1, IEntityCounter c2, AbstractVisualizationWithProgressMonitor currentVisComp2) {
            // Classes are merged with modules only for non-Java models outside inheritance maps.
            // Java models and inheritance maps count classes alone.
            if (!DefaultModelRepository.getModelRepository().isJava() && !currentVisComp2.getName().contains("InheritanceMap")) {
                String classesStr = entitiesFormat("class", "module", c1, c2, null);
                String packagesStr = entityFormat("package", c1, c2);
                return classesStr + " : " + packagesStr;
            } else {
                String classesStr = entityFormat("class", c1, c2);
                String packagesStr = entityFormat("package", c1, c2);
                return classesStr + " : " + packagesStr;
            }

        }
    }

    /**
     * Sums the counts of two types in each counter. Example: c1 has 4 class and 1 module, c2 has 2
     * class and 0 module, abstractName is null, giving "2/5 " followed by the two plural forms
     * joined by "/". With an abstractName and no c2, the word follows x, so x=1 keeps it singular.
     */
    public String entitiesFormat(String singString, String singString2, IEntityCounter c1, IEntityCounter c2, String abstractName) {
        boolean diffMode = c2 != null;

        int x = getEntityTypeCount(singString, c1) + getEntityTypeCount(singString2, c1);

        int y = 0;
        String string = "";
        if (diffMode) {
            y = getEntityTypeCount(singString, c2) + getEntityTypeCount(singString2, c2);
        }

        String plural = abstractName != null ? (diffMode ? formPlural(abstractName) : formPlural(abstractName, x)) : (formPlural(singString) + "/" + formPlural(singString2));

        string = (diffMode ? (y + "/" + x) : x) + " " + plural;
        return string;
    }

    /**
     * Example: c1 reports 1 package and c2 is null, so x=1 and the label is "1 package". With c2
     * reporting 0, the label is "0/1" followed by the plural.
     */
    public String entityFormat(String singString, IEntityCounter c1, IEntityCounter c2) {
        boolean diffMode = c2 != null;

        int x = getEntityTypeCount(singString, c1);

        int y = 0;
        String string = "";
        if (diffMode) {
            y = getEntityTypeCount(singString, c2);
        }

        // In diff mode the word is always plural, because two counts share it. Otherwise only a
        // count of exactly 1 keeps the singular.
        String plural = diffMode ? formPlural(singString) : formPlural(singString, x);

        string = (diffMode ? (y + "/" + x) : x) + " " + plural;
        return string;
    }

    /**
     * A type the counter reports as null counts as 0. The counter itself is dereferenced, so it
     * must not be null.
     */
    private int getEntityTypeCount(String type, IEntityCounter c) {
        Integer x = c.getCount(type);
        return x == null ? 0 : x;
    }

    private String formPlural(String string, int count) {
        if (count == 1) {
            return string;
        } else {
            return EntityTypeFilterUtilities.formPlural(string);
        }
    }

    /**
     * Passing 0 always takes the plural branch, since only 1 keeps the singular.
     */
    private String formPlural(String string) {
        return formPlural(string, 0);
    }
}
