/*
 * Orders concepts by descending extent size, so concepts with larger extents sort first.
 */
package com.allenex.infusion.plugins.clusters.comparators;

import com.googlecode.erca.clf.Concept;

import java.util.Comparator;

public class ConceptEntitySizeComparator implements Comparator<Concept> {

    @Override
    public int compare(Concept o1, Concept o2) {
        return o2.getExtent().size() - o1.getExtent().size();
    }

}
