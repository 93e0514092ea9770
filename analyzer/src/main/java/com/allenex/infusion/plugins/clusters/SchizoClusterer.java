package com.allenex.infusion.plugins.clusters;

import com.googlecode.erca.clf.Concept;
import com.allenex.infusion.plugins.clusters.comparators.ConceptEntitySizeComparator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * Allows to search for dependencies between groups of functions that should be separated into different models.
 */
public class SchizoClusterer extends Clusterer {

    /** Defines if the attachedEntity is a module */
    private boolean isModule;

    /** Functions of the module/class */
    private GroupEntity relevantOperations = null;

    /**
     * Creates an SchizoClusterer instance that is suitable for the given Module or Class
     *
     * @param aEntity The module or class to be analyzed.
     */
    public SchizoClusterer(AbstractEntityInterface aEntity) {
        super(aEntity);
        // Fixed at construction, and it decides which group _attributes reads for the operations.
        isModule = aEntity.hasEntityType("module");
    }

    protected ArrayList<AbstractEntityInterface> _attributes() {
        // Cached on first use, so later calls to _entities and relationBuilder reuse the same
        // operations.
        if (relevantOperations == null) {
            // Module: Global functions
            // Class-> Regular methods.
            relevantOperations = isModule ? theEntity.getGroup("function group") : theEntity.getGroup("regular methods");
        }
        // Only consider PUBLIC function (self-dependency allowed).
        return relevantOperations.applyFilter("is public").getElements();
    }

    protected ArrayList<AbstractEntityInterface> _entities() {
        if (relevantOperations == null) {
            // _attributes fills the cache as a side effect, and the cache is then replaced by a
            // group of only the public operations.
            relevantOperations = new GroupEntity(_attributes());
        }
        // The capsules that use surrogates (Services) of the attributes
        return relevantOperations.getGroup("incoming caller model operations").getPropertyAsGroup("container", true)
                .exclude(theEntity).getElements();
    }

    public ArrayList<Concept> _relevantConcepts() {
        // Drop all empty concepts
        ArrayList<Concept> relevantConcepts = new ArrayList<Concept>();
        EList<Concept> concepts = getLattice().getConcepts();
        for (Iterator<Concept> it = concepts.iterator(); it.hasNext();) {
            Concept c = it.next();
            EList<?> objects = c.getExtent();
            EList<?> predicates = c.getIntent();
            // Only non-empty concepts
            if ((c == getLattice().getTop() && predicates.size() < 1) || objects.size() < 1 || predicates.size() < 1)
                continue;
            relevantConcepts.add(c);
        }
        return relevantConcepts;
    }

    protected GroupBuilder relationBuilder() {
        if (relevantOperations == null) {
            relevantOperations = new GroupEntity(_attributes());
        }
        return new IncomingCallsForSchizoCapsule(theEntity, relevantOperations);
    }

    public HTMLString toHTML(ILinkVisitor aLinkVisitor) {

        // The loops below only see this order if relevantConcepts() hands back the same list on
        // each call.
        Collections.sort(relevantConcepts(), new ConceptEntitySizeComparator());

        // Holds the services of all kept concepts and is used only for the group type name in the
        // link text.
        GroupEntity namesList = new GroupEntity(new ArrayList<AbstractEntityInterface>());

        for (Concept c : relevantConcepts()) {
            ArrayList<AbstractEntityInterface> attrs = getAttributes(c, true);
            for (AbstractEntityInterface aei : attrs) {
                namesList.add(aei);
            }
        }
        HTMLString result = new HTMLString();

        Map<String, GroupEntity> attrMap = new HashMap<String, GroupEntity>();
        Map<String, GroupEntity> entityMap = new HashMap<String, GroupEntity>();
        for (Concept c : relevantConcepts()) {
            ArrayList<AbstractEntityInterface> attr = getAttributes(c, true);
            // Both maps are keyed by concept title, so equal titles would overwrite earlier
            // entries.
            attrMap.put(getConceptTitleForTree(c), new GroupEntity(attr));

            ArrayList<AbstractEntityInterface> obj = getEntities(c, true);
            entityMap.put(getConceptTitleForTree(c), new GroupEntity(obj));

        }
        result =
                result.newline().append(new HTMLString().link(new HTMLString("Browse the")
                        .append(HTMLString.bold(" cohesive service clusters")),
                        attrMap, entityMap, "", "", null, "Clusters of " + HTMLString.groupTypeName(namesList)
                                + " accessed from outside", aLinkVisitor, new ArrayList<String>(), "Cohesive service clusters"
                        )).append(
                " of this " + HTMLString.entityTypeName(theEntity) + ", namely the groups of "
                        + HTMLString.groupTypeName(namesList) + " that are exclusively used by disjoint groups of clients.");

        return result;

    }

    /**
     * No parent nodes, so every cluster is shown at the top level of the tree.
     */
    public ArrayList<String> getParentsForTree() {
        return new ArrayList<String>();
    }
}
